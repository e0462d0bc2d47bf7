/*
 * Calls each navigation helper from a bare Robolectric activity and reads back the intent it
 * started through the shadow activity. It checks the target class and the extras or request code.
 * getNextStartedActivity and getNextStartedActivityForResult each take the oldest pending intent,
 * so the checks follow the calls in the same order.
 */
package com.vallenix.android.uni.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.vallenix.android.uni.activity.portal.LoginActivity;
import com.vallenix.android.uni.activity.portal.UniHomeActivity;
import com.vallenix.android.uni.activity.portal.UserReportActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.register.ResetPasswordActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The old screens' navigation hub: each call starts its screen with the extras that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsTest {

    @Test
    public void callsStartTheirScreensWithTheirExtras() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        ActivityUtils.toUserReport(activity, 5);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), intent.getComponent().getClassName());
        // The user report screen receives the course id as the "course_id" extra.
        assertEquals(5, intent.getIntExtra("course_id", 0));

        // Only the second id is checked; the question screen reads it as "exerciseId".
        ActivityUtils.toQuestion(activity, 5, 42);
        intent = shadow.getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(42, intent.getIntExtra("exerciseId", 0));

        ActivityUtils.toResetPassword(activity, "13800000000", "1234");
        // The reset-password screen is started for a result with request code 13; the phone number
        // and code passed in are not checked.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        assertEquals(ResetPasswordActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(13, forResult.requestCode);

        ActivityUtils.toHome(activity);
        assertEquals(UniHomeActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginLogsOutFirst() {
        // Saves a user with id 7, so toLogin has a logged-in user to clear.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ActivityUtils.toLogin(activity, "13800000000", true);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000000", intent.getStringExtra("account"));
        // After toLogin there is no logged-in user, and the account has arrived as the login
        // screen's "account" extra.
        assertNull(UserLogic.getInstance().getLoginUser());
    }
}
