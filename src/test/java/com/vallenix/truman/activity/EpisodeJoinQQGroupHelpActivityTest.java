/*
 * Opens the QQ-group help screen through ActivityUtils with a group number or with null, and
 * checks whether the number's container is shown. The intent started from a bare activity is
 * reused, so the help screen reads the number from the extra the app sets.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help on joining a lecture's QQ group, with the group's number when the lecture has one.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeJoinQQGroupHelpActivityTest {

    @Before
    public void setUp() {
        // The screen makes no request and needs no login; everything it shows comes from the
        // intent.
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /** Opened as the help icon of a lecture's QQ-group bar opens it. */
    private static EpisodeJoinQQGroupHelpActivity open(String number) {
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toJoinQQGroupHelp(lessons, number);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        return Robolectric.buildActivity(EpisodeJoinQQGroupHelpActivity.class, intent).setup().get();
    }

    @Test
    public void helpShowsTheGroupNumberOnlyWhenThereIsOne() {
        EpisodeJoinQQGroupHelpActivity activity = open("654321");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qq_group_number_container).getVisibility());
        // The number is shown exactly as it was passed in.
        assertEquals("654321", ((TextView) activity.findViewById(R.id.qq_group_number)).getText().toString());

        activity = open(null);
        // A null number hides the whole container, label included.
        assertEquals(View.GONE, activity.findViewById(R.id.qq_group_number_container).getVisibility());
    }
}
