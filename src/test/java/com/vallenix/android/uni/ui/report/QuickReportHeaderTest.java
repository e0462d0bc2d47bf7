/*
 * Builds a report header from a parsed exercise report and a delegate that marks the second and
 * sixth questions unanswered, and lays it out 1000 pixels wide. It then checks the counts, the
 * answer card's rows, the index a cell tap reports, and the difficulty tag's slide out and back.
 * Robolectric only advances the tag's animation when the main looper is idled, so each tap is
 * followed by a one-second idle. The delegate's isDone and onItemClick are the test's only link to
 * the card.
 */
package com.vallenix.android.uni.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The report header: an answer card cell per question marked answered or not, a tap going to
 * the question's solution, and the difficulty tag sliding along the bar to where the difficulty
 * lies in its interval, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickReportHeaderTest {

    @Test
    public void answerCardMarksAnsweredQuestionsAndDifficultyTagSlidesAlongTheBar() throws Exception {
        // Seven questions with four correct, and a difficulty of 0.45 inside the interval 0.3 to
        // 0.7. The JSON has no keypoint field, which is why the keypoint title is expected to be
        // hidden.
        ExerciseReport report = JsonMapper.parseJsonObject(new JSONObject("{\"name\":\"言语理解\","
                + "\"questionCount\":7,\"correctCount\":4,\"difficulty\":0.45,\"difficultyInterval\":\"0.3,0.7\"}"),
                ExerciseReport.class);
        // Collects every index the card passes to onItemClick, so the test can check which
        // question a tap opened.
        final List<Integer> opened = new ArrayList<Integer>();
        QuickReportHeader header = new QuickReportHeader(RuntimeEnvironment.getApplication());
        header.render(report, new AnswerCardQuick.AnswerCardQuickDelegate() {
            @Override
            protected boolean isDone(int index) {
                // Indexes are zero-based: 1 and 5 are questions 2 and 6, which the card labels "2
                // 未答" and "6 未答".
                return index != 1 && index != 5;
            }

            @Override
            protected void onItemClick(int index) {
                opened.add(index);
            }
        });
        // An exact width followed by a real layout gives the bar and the tag nonzero widths;
        // without it getWidth returns 0 and the slide distance checked below would be 0.
        header.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, 1000, header.getMeasuredHeight());

        assertEquals("4", ((TextView) header.findViewById(R.id.text_correct_count)).getText().toString());
        assertEquals("7", ((TextView) header.findViewById(R.id.text_total_count)).getText().toString());
        // no keypoints: no keypoint title
        assertEquals(View.GONE, header.findViewById(R.id.tree_title).getVisibility());

        ViewGroup card = header.findViewById(R.id.answer_card_quick);
        // The seven cells fall into two rows, and the second row begins with the cell at index 5.
        assertEquals(2, card.getChildCount());
        ViewGroup firstRow = (ViewGroup) card.getChildAt(0);
        ViewGroup secondRow = (ViewGroup) card.getChildAt(1);
        assertEquals("1", ((TextView) firstRow.getChildAt(0)).getText().toString());
        assertEquals("2 未答", ((TextView) firstRow.getChildAt(1)).getText().toString());
        assertEquals("6 未答", ((TextView) secondRow.getChildAt(0)).getText().toString());
        assertEquals("7", ((TextView) secondRow.getChildAt(1)).getText().toString());
        // Tapping the cell labelled 6 must report the zero-based index 5.
        secondRow.getChildAt(0).performClick();
        assertEquals(5, (int) opened.get(0));

        View tag = header.findViewById(R.id.difficulty_value_and_bg);
        View bar = header.findViewById(R.id.difficulty_bar);
        // The difficulty 0.45 is shown rounded to one decimal, as "0.5".
        assertEquals("难度 0.5", ((TextView) tag.findViewById(R.id.text_difficulty_value)).getText().toString());
        tag.performClick();
        // The tag stays disabled while its slide runs and is enabled again once the slide ends.
        assertTrue(!tag.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 0.45 lies 3/8 of the way from 0.3 to 0.7
        assertTrue(bar.getWidth() > tag.getWidth());
        // The tag moves along a track that is the bar's width minus its own, so its right edge
        // never passes the bar's end: (0.45 - 0.3) / (0.7 - 0.3) = 0.375 of that track. The 0.5 px
        // tolerance absorbs rounding.
        assertEquals(0.375f * (bar.getWidth() - tag.getWidth()), tag.getTranslationX(), 0.5f);
        assertTrue(tag.isEnabled());

        // A second tap slides the tag back to the start of the bar, where the translation is 0.
        tag.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, tag.getTranslationX(), 0f);
    }
}
