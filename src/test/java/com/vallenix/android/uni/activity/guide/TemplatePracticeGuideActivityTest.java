/*
 * Checks that confirming the template-practice guide opens QuestionActivity for the same course,
 * finishes the guide, and records in CommonLogic that the guide has been read.
 */
package com.vallenix.android.uni.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.logic.CommonLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplatePracticeGuideActivityTest {

    @Test
    public void readingTheGuideOpensTemplatePracticeAndIsRemembered() {
        // Course 12 must be passed on to the practice screen; any non-zero id keeps getIntExtra's
        // default of 0 from matching.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplatePracticeGuideActivity.class)
                .putExtra("course_id", 12);
        TemplatePracticeGuideActivity activity = Robolectric.buildActivity(TemplatePracticeGuideActivity.class, intent).setup().get();

        // This single click must start the practice, finish the guide and set the flag.
        activity.findViewById(R.id.guide_i_know).performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals(12, practice.getIntExtra("course_id", 0));
        assertEquals(5, practice.getIntExtra("from", 0));
        assertTrue(activity.isFinishing());
        // The flag is read from CommonLogic, where it outlives the closed guide.
        assertTrue(CommonLogic.getInstance().isTemplatePracticeGuideIKnow());
    }
}
