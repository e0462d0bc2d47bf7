/*
 * Shows an answer sheet as a grid in a RecyclerView, with a title row, full-width chapter headers
 * and one cell per question. refresh posts layoutGrid, which derives a column count from the
 * measured width and asks the subclass for an adapter built for that count. It then installs a
 * GridLayoutManager and an item decoration that spaces rows and columns. The adapter flattens the
 * data list through AnswerCardItemList, where each question records its column within its
 * chapter's rows, and the decoration reads that column back to place the cell. A back-press
 * listener is registered when the activity is created and removed in onDestroy.
 */
package com.vallenix.android.question.common.fragment;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.business.question.data.Chapter;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.question.common.view.OptionButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenUtils;
import unnamed.FragmentAnimations;
import unnamed.GridSpec;
import unnamed.R;
import unnamed.ValueProvider;

public abstract class BaseAnswerCardFragment extends FbFragment {

    /**
     * One flattened row of the sheet: its view type, the chapter or question object it shows, and
     * for questions the column it falls in within its chapter's rows (0 for chapters).
     */
    public static class AnswerCardItem {

        public int type;
        public Object data;
        public int questionIndex;

        public AnswerCardItem(int type, Object data, int questionIndex) {
            this.type = type;
            this.data = data;
            this.questionIndex = questionIndex;
        }
    }

    /**
     * Built once at construction. Its indices are one less than adapter positions, because the
     * adapter puts the title row at position 0.
     */
    public static class AnswerCardItemList {

        List<AnswerCardItem> items = new ArrayList<>();

        public AnswerCardItemList(List<Object> dataList, int questionsPerLine) {
            populate(dataList, questionsPerLine);
        }

        public AnswerCardItem getItem(int position) {
            return items.get(position);
        }

        /**
         * Counts the question entries among indices 0 through position inclusive, skipping
         * chapters; for [chapter, q, q, chapter, q] and position 4 it returns 3.
         */
        public int countQuestionsUpTo(int position) {
            int questionCount = 0;
            for (int i = 0; i <= position; i++) {
                if (items.get(i).type != AnswerCardAdapter.TYPE_CHAPTER) {
                    questionCount++;
                }
            }
            return questionCount;
        }

        public int getSize() {
            return items.size();
        }

        /**
         * Any element that is not a Chapter is treated as a question. With questionsPerLine 5,
         * seven questions after a chapter get columns 0,1,2,3,4,0,1, and a questionsPerLine of 0
         * would make the modulo throw ArithmeticException.
         */
        private void populate(List<Object> dataList, int questionsPerLine) {
            int questionIndex = 0;
            for (int idx = 0; idx < dataList.size(); idx++) {
                if (dataList.get(idx) instanceof Chapter) {
                    items.add(new AnswerCardItem(AnswerCardAdapter.TYPE_CHAPTER, dataList.get(idx), 0));
                    // Restarting the counter makes each chapter's questions begin at column 0, on
                    // the row after its full-width header.
                    questionIndex = 0;
                } else {
                    items.add(new AnswerCardItem(AnswerCardAdapter.TYPE_GENERAL, dataList.get(idx),
                            questionIndex % questionsPerLine));
                    questionIndex++;
                }
            }
        }
    }

    public static class SheetTitleViewHolder extends RecyclerView.ViewHolder {

        public SheetTitleViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_answer_card_sheet_title_view, parent, false));
        }

        public void bind(String title) {
            TextView textView = (TextView) itemView.findViewById(R.id.answer_card_sheet_title);
            textView.setText(title);
        }
    }

    public static class OptionViewHolder extends RecyclerView.ViewHolder {

        OptionButton.SingleOptionButton optionButton;
        ImageView unsureIcon;

        public OptionViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_answer_card_item_view, parent, false));
            optionButton = (OptionButton.SingleOptionButton) itemView.findViewById(R.id.answer_card_item_option);
            unsureIcon = (ImageView) itemView.findViewById(R.id.answer_card_item_unsure);
        }

        public OptionButton.SingleOptionButton getOptionButton() {
            return optionButton;
        }

        public void setClickListener(View.OnClickListener listener) {
            itemView.setOnClickListener(listener);
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        public ChapterViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.question_answer_card_chapter_view, parent, false));
        }

        public void bind(Chapter chapter) {
            // The chapter layout's root view is cast directly, so it must be a TextView.
            TextView textView = (TextView) itemView;
            textView.setText(chapter.getName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept in a field so onDestroy can unregister the same instance.
        backPressListener = () -> onBackPressed();
        fbActivity.addOnBackPressedListener(backPressListener);
    }

    private boolean onBackPressed() {
        FragmentAnimations.exitFragment(BaseAnswerCardFragment.this, R.anim.pop_out_up_down);
        return true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        fbActivity.removeOnBackPressedListener(backPressListener);
    }

    /**
     * post runs layoutGrid later on the view's message queue, so it reads a measured width. Each
     * call rebuilds the adapter, the layout manager and the decoration.
     */
    protected void refresh() {
        final RecyclerView recyclerView = getRecyclerView();
        recyclerView.post(() -> BaseAnswerCardFragment.this.layoutGrid(recyclerView));
    }

    private void layoutGrid(RecyclerView recyclerView) {
        int padding = DimenUtils.dpToPx(15.0F);
        GridSpec spec = new GridSpec(recyclerView.getMeasuredWidth(),
                getResources().getDimensionPixelOffset(R.dimen.answer_card_item_width), DimenUtils.dpToPx(20.0F),
                padding, padding);
        // GridLayoutManager rejects a span count below one, so with zero columns the previous
        // adapter and layout stay in place.
        if (spec.columnCount == 0) {
            return;
        }

        final AnswerCardAdapter adapter = createAdapter(spec.columnCount);
        recyclerView.setAdapter(adapter);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spec.columnCount);
        // Title and chapter rows take every span and sit alone on a full-width row; question cells
        // take one span each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (AnswerCardAdapter.TYPE_SHEET_TITLE == viewType || AnswerCardAdapter.TYPE_CHAPTER == viewType) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Removing the previous decoration first keeps repeated refresh calls from stacking
        // offsets.
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }

        decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(rect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int type = adapter.getItemViewType(position);
                if (AnswerCardAdapter.TYPE_SHEET_TITLE == type) {
                    rect.top = 0;
                } else if (AnswerCardAdapter.TYPE_CHAPTER == type) {
                    // Position 1 is a chapter directly under the title, so it gets 20dp rather
                    // than the 40dp gap used between chapters.
                    if (position - 1 == 0) {
                        rect.top = DimenUtils.dpToPx(20.0F);
                    } else {
                        rect.top = DimenUtils.dpToPx(40.0F);
                    }
                    rect.left = DimenUtils.dpToPx(15.0F);
                } else {
                    rect.top = DimenUtils.dpToPx(20.0F);
                    // Only the last adapter position gets bottom spacing, so the grid ends 20dp
                    // below its final question.
                    if (position == adapter.getItemCount() - 1) {
                        rect.bottom = DimenUtils.dpToPx(20.0F);
                    }
                    // The value passed is the question's column within its chapter, not a running
                    // count, and the spec sets the cell's horizontal offsets from it.
                    spec.applyColumnOffset(rect, adapter.getQuestionNumber(position));
                }
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }
        };
        recyclerView.addItemDecoration(decoration);
    }

    /**
     * Maps adapter positions to AnswerCardItems shifted by one for the title row and creates a
     * holder for each type. Binding data to holders is left to subclasses, since
     * RecyclerView.Adapter declares onBindViewHolder abstract.
     */
    public static abstract class AnswerCardAdapter<T> extends RecyclerView.Adapter {

        public static final int TYPE_CHAPTER = 20;
        public static final int TYPE_SHEET_TITLE = 1;
        public static final int TYPE_GENERAL = 30;

        protected String title;
        protected AnswerCardItemList items;
        protected ValueProvider<Integer> numberSource;

        public AnswerCardAdapter(List<Object> dataList, String title, int questionsPerLine,
                ValueProvider<Integer> numberSource) {
            this.title = title;
            this.numberSource = numberSource;
            items = new AnswerCardItemList(dataList, questionsPerLine);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case TYPE_SHEET_TITLE:
                    return new SheetTitleViewHolder(parent);
                case TYPE_CHAPTER:
                    return new ChapterViewHolder(parent);
                case TYPE_GENERAL:
                    return new OptionViewHolder(parent);
                default:
                    // Unknown view types get a blank View holder instead of an exception.
                    return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                    };
            }
        }

        @Override
        public int getItemCount() {
            return items.getSize() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_SHEET_TITLE;
            }
            return items.getItem(position - 1).type;
        }

        /**
         * Returns the column of the item behind an adapter position, or 0 for the title; position
         * 3 reads list index 2.
         */
        public int getQuestionNumber(int position) {
            if (position < 1) {
                return 0;
            }
            return items.getItem(position - 1).questionIndex;
        }
    }

    /**
     * Kept across refresh calls so layoutGrid can remove the decoration it added last time.
     */
    protected RecyclerView.ItemDecoration decoration;

    protected abstract RecyclerView getRecyclerView();

    /**
     * Called on every refresh with the column count just computed; the returned adapter replaces
     * the current one.
     */
    protected abstract AnswerCardAdapter createAdapter(int column);

    protected FbActivity.OnBackPressedListener backPressListener;
}
