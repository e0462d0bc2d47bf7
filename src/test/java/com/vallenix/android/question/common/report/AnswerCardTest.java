/*
 * Checks that AnswerCard lays out an answer adapter's buttons in rows and styles each by its score
 * state. Six items get one state each and go to an adapter with 4 columns, so the card builds a
 * row of 4 and a row of 2. Buttons show index + 1, and a click reports the zero-based index to the
 * listener.
 */
package com.vallenix.android.question.common.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AnswerItemAdapter;
import unnamed.R;
import unnamed.ScoreStates;

/**
 * The answer card of a report: numbered buttons in rows, coloured by how each answer scored.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerCardTest {

    @Test
    public void buttonsInRowsWithTheirStates() {
        List<AnswerItem.ScoreItemData> items = new ArrayList<>();
        // One state per item, in index order: index 1 is WRONG and index 5 is CANT_ANSWER, the two
        // the test reads back.
        int[] states = {ScoreStates.RIGHT, ScoreStates.WRONG, ScoreStates.NOT_ANSWERED, ScoreStates.HALF,
                ScoreStates.RIGHT, ScoreStates.CANT_ANSWER};
        for (int i = 0; i < states.length; i++) {
            AnswerItem.ScoreItemData data = new AnswerItem.ScoreItemData(i);
            data.setState(states[i]);
            items.add(data);
        }
        // The second argument is the number of buttons per row.
        AnswerItemAdapter adapter = new AnswerItemAdapter(items, 4);
        int[] clicked = {-1};
        // A one-slot array lets the lambda record the clicked index, since it cannot assign a
        // local variable.
        adapter.setOnItemClickListener(index -> clicked[0] = index);
        Activity activity = Robolectric.setupActivity(Activity.class);
        AnswerCard card = new AnswerCard(activity);

        card.setAdapter(adapter);

        // 6 items at 4 per row gives 2 rows, holding 4 and 2 buttons.
        assertEquals(2, card.getChildCount());
        ViewGroup first = (ViewGroup) card.getChildAt(0);
        ViewGroup second = (ViewGroup) card.getChildAt(1);
        assertEquals(4, first.getChildCount());
        assertEquals(2, second.getChildCount());
        // Child 1 of the second row is overall index 4 + 1 = 5, the CANT_ANSWER item, shown as
        // "6".
        TextView six = second.getChildAt(1).findViewById(R.id.btn_answer);
        assertEquals("6", six.getText().toString());
        assertEquals(0xFF9E9E9E, six.getCurrentTextColor());
        // Child 1 of the first row is index 1, the WRONG item.
        TextView two = first.getChildAt(1).findViewById(R.id.btn_answer);
        assertEquals(0xFFFFFFFF, two.getCurrentTextColor());
        // No item is marked unsure, so the first button's unsure marker stays hidden.
        assertEquals(View.GONE, first.getChildAt(0).findViewById(R.id.answer_card_item_unsure).getVisibility());

        // Clicking the button labelled "2" reports index 1.
        two.performClick();
        assertEquals(1, clicked[0]);
    }
}
