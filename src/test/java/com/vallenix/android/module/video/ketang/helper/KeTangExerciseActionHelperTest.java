/*
 * Drives the exercise entry helper on a bare FbActivity and checks what the entry shows and what a
 * click starts. setUp binds the helper to a fresh controller view holder and to a shared dialog
 * reference, so every test starts with the entry hidden. showExercise fills the entry and puts the
 * exercise into the activity's view model; a click starts the exercise screen for a result. A
 * group exercise waits behind a notice dialog, which the shared reference holds until it is
 * confirmed. showReport clears the view model's exercise, and its click reaches the backend before
 * the analysis screen starts.
 */
package com.vallenix.android.module.video.ketang.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.essay.feature.analysis.EssayAnalysisActivity;
import com.vallenix.android.module.video.R;
import com.vallenix.android.module.video.ketang.data.KeTangExercise;
import com.vallenix.android.module.video.ketang.exercise.KeTangExerciseActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import unnamed.VideoController;

/**
 * The exercise entry over a lesson video: it opens the exercise, after the live group's notice
 * when there is a group, and once the exercise is done it opens the report.
 */
@RunWith(RobolectricTestRunner.class)
public class KeTangExerciseActionHelperTest {

    /**
     * The rule serves the responses that tests put in by path and records each request made; only
     * the report test uses it.
     */
    @Rule
    public BackendRule server = new BackendRule();

    private FbActivity player;
    private KeTangExerciseActionHelper helper;
    /**
     * The helper writes the notice it is showing into this reference, so the group test can see it
     * set while shown and null once confirmed.
     */
    private final AtomicReference<Dialog> dialog = new AtomicReference<>();

    @Before
    public void setUp() {
        // A fully set-up activity is needed because the helper starts activities for a result from
        // it and keeps the current exercise in its view model.
        player = Robolectric.buildActivity(FbActivity.class).setup().get();
        FrameLayout controllerFuncs = new FrameLayout(player);
        helper = new KeTangExerciseActionHelper(dialog);
        // The holder wraps an empty FrameLayout, so the action view found below can only have been
        // added by init.
        helper.init(player, new VideoController.ViewHolder(controllerFuncs));
        // Before any showExercise or showReport call the entry is INVISIBLE, not VISIBLE.
        assertEquals(View.INVISIBLE, controllerFuncs.findViewById(R.id.action).getVisibility());
    }

    @Test
    public void theEntryOpensTheExercise() {
        // Gson builds the exercise from JSON as a response would; finished is true here, and the
        // launched intent below carries isViewMode true.
        KeTangExercise exercise = new Gson().fromJson("{\"tikuExerciseId\":42,\"finished\":true}", KeTangExercise.class);
        // There is no liveGroup and the last argument is false, so the click below starts the
        // exercise at once with no notice first.
        helper.showExercise("xingce", exercise, 900L, false);

        View entry = helper.entryHolder.getView(R.id.action);
        assertEquals(View.VISIBLE, entry.getVisibility());
        assertEquals("练习", ((TextView) helper.entryHolder.getView(R.id.text)).getText().toString());
        // The view model holds an exercise equal to the one passed in.
        assertEquals(exercise, KeTangExerciseActionHelper.createViewModel(player).getExercise());

        entry.performClick();
        // getNextStartedActivityForResult removes the launch it returns, so each launch can be
        // read only once.
        ShadowActivity.IntentForResult opened = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(new ComponentName(player, KeTangExerciseActivity.class), opened.intent.getComponent());
        assertEquals(526, opened.requestCode);
        // The id goes out as the string "42" although the JSON holds the number, while the episode
        // id 900 passes through as a long.
        assertEquals("42", opened.intent.getStringExtra("exerciseId"));
        assertEquals(900L, opened.intent.getLongExtra("episodeId", 0));
        assertEquals(true, opened.intent.getBooleanExtra("isViewMode", false));
        // Only the CLEAR_TOP bit is masked, so the check holds whatever other flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void aGroupExerciseFromTheVideoOpensAfterTheGroupNotice() {
        KeTangExercise exercise = new Gson().fromJson(
                "{\"tikuExerciseId\":43,\"liveGroup\":{\"name\":\"第三组\"}}", KeTangExercise.class);
        // With the last argument true and a liveGroup present, nothing starts yet and the notice
        // is shown first.
        helper.showExercise("xingce", exercise, 900L, true);

        assertNull(shadowOf(player).getNextStartedActivityForResult());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(notice, dialog.get());
        // The launch and the clearing of the shared reference are only checked after the main
        // looper is idled.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.get());
        assertEquals("43", shadowOf(player).getNextStartedActivityForResult().intent.getStringExtra("exerciseId"));
    }

    @Test
    public void aShenlunReportOfAnAnalysisSheetOpensTheAnalysis() {
        // Exercise 42 is served on this path; the click below must reach the backend, as the last
        // assertion checks.
        server.backend().put("/android/shenlun/exercises/42", "{\"id\":42,\"sheet\":{\"type\":176}}");
        // showReport leaves no exercise in the view model and relabels the entry.
        helper.showReport("shenlun", 42L);
        assertNull(KeTangExerciseActionHelper.createViewModel(player).getExercise());
        assertEquals("报告", ((TextView) helper.entryHolder.getView(R.id.text)).getText().toString());

        helper.entryHolder.getView(R.id.action).performClick();
        // The analysis launch comes after the backend answers and is recorded on the application
        // rather than on the player, so the test polls until it appears.
        BackendRule.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(player, EssayAnalysisActivity.class), opened.getComponent());
        // Here exerciseId travels as a long, unlike the string id the exercise screen receives.
        assertEquals(42L, opened.getLongExtra("exerciseId", 0));
        assertFalse(server.backend().requests().isEmpty());
    }
}
