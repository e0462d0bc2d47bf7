/*
 * Checks the answer card grid that a question page's base fragment builds from a flat list of
 * chapters and question numbers. The Card subclass supplies its own RecyclerView, records the
 * column count the base passes to createAdapter, and binds rows through an anonymous adapter. The
 * test attaches the card to a bare activity, checks item count, span sizes and the first two rows,
 * then presses back. Adapter position 0 is a sheet title, so every data row sits one position
 * later than its index in the list.
 */
package com.vallenix.android.question.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.business.question.data.Chapter;
import com.vallenix.android.common.activity.FbActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The answer card grid of a question page: chapters span the row, questions fill as many columns
 * as fit the width, and back closes the card.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseAnswerCardFragmentTest {

    /**
     * A question page's answer card: two chapters of numbered questions.
     */
    public static class Card extends BaseAnswerCardFragment {
        /**
         * Created in createView and handed back to the base through getRecyclerView, so the base
         * and the test share this one view.
         */
        RecyclerView list;
        /**
         * Holds the column count given to createAdapter, so the test can compare it with the
         * grid's span count.
         */
        int columns;

        @Override
        public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            list = new RecyclerView(inflater.getContext());
            return list;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Calls refresh once the activity exists; the test reads the adapter and columns only
            // after this has run.
            refresh();
        }

        @Override
        protected RecyclerView getRecyclerView() {
            return list;
        }

        @Override
        protected AnswerCardAdapter createAdapter(int column) {
            columns = column;
            // Seven entries: each chapter's number matches how many question entries follow it, 3
            // and then 2.
            List<Object> data = new ArrayList<>(Arrays.asList(new Chapter("常识判断", 3), 1, 2, 3,
                    new Chapter("言语理解", 2), 4, 5));
            return new AnswerCardAdapter<Object>(data, "第一套", column, position -> position) {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Position 0 is the sheet title, so data is read at position - 1; for example
                    // position 5 reads index 4, the second chapter.
                    if (holder instanceof SheetTitleViewHolder) {
                        ((SheetTitleViewHolder) holder).bind(title);
                    } else if (holder instanceof ChapterViewHolder) {
                        ((ChapterViewHolder) holder).bind((Chapter) items.getItem(position - 1).data);
                    } else if (holder instanceof OptionViewHolder) {
                        ((OptionViewHolder) holder).getOptionButton()
                                .setText(String.valueOf(items.countQuestionsUpTo(position - 1)));
                    }
                }
            };
        }
    }

    @Test
    public void gridOfChaptersAndQuestionsClosesOnBack() {
        FbActivity activity = Robolectric.buildActivity(FbActivity.class).setup().get();
        Card card = new Card();
        // commitNow attaches the fragment at once, and idling the main looper runs the work it
        // posts, such as layout.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView.Adapter<?> adapter = card.list.getAdapter();
        // 8 rows = 1 title + 2 chapters + 5 questions.
        assertEquals(8, adapter.getItemCount());
        GridLayoutManager layout = (GridLayoutManager) card.list.getLayoutManager();
        assertEquals(card.columns, layout.getSpanCount());
        // Position 0, the title, and position 5, the second chapter, take the whole row; position
        // 6, the first question of that chapter, takes one column.
        assertEquals(card.columns, layout.getSpanSizeLookup().getSpanSize(0));
        assertEquals(card.columns, layout.getSpanSizeLookup().getSpanSize(5));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(6));
        assertEquals("第一套", ((TextView) card.list.getChildAt(0).findViewById(unnamed.R.id.answer_card_sheet_title))
                .getText().toString());
        // Child 1 is the first chapter row, whose root view is itself a TextView.
        assertEquals("常识判断", ((TextView) card.list.getChildAt(1)).getText().toString());

        // Back removes only the card; the activity stays open.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(card.isAdded());
        assertFalse(activity.isFinishing());
    }
}
