/*
 * Opens student exercise routes and lets ExerciseRouter fetch the exercise. It checks which
 * activity the router starts for the status it gets, with the exercise id and course prefix passed
 * on. When nothing can open, it checks the toast instead.
 */
package com.vallenix.android.module.interview_qa.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.vallenix.android.BackendRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.Router;

/**
 * A mock-interview exercise opened by its route goes on to the page of its state: correction,
 * upload or description, and the router page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRouterTest {

    @Rule
    public BackendRule server = new BackendRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Follows one route: asserts it lands on ExerciseRouter, runs that activity until it finishes,
     * and returns the intent it started, or null when it started none.
     */
    private Intent openAndFollow(String path) {
        Router.getInstance().open(app, path);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, ExerciseRouter.class), routed.getComponent());
        ExerciseRouter router = Robolectric.buildActivity(ExerciseRouter.class, routed).setup().get();
        // The router finishes in every case checked here, success or failure, so finishing is the
        // signal that its request is done.
        BackendRule.await(router::isFinishing);
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void anExerciseInCorrectionOpensItsCorrection() {
        // Status 4 leads to the correction page.
        server.backend().put("/android/sikao/mnms/student/exercises/7", "{\"code\":1,\"data\":{\"status\":4}}");

        Intent next = openAndFollow("/sikao/mnms/student/exercise/7?tiCourseSetPrefix=mianshi");

        assertEquals(new ComponentName(app, CorrectionActivity.class), next.getComponent());
        // The id from the path arrives as a string extra, and the tiCourseSetPrefix query
        // parameter is forwarded unchanged.
        assertEquals("7", next.getStringExtra("exerciseId"));
        assertEquals("mianshi", next.getStringExtra("tiCourseSetPrefix"));
    }

    @Test
    public void aPremiumClassExerciseWaitingForItsRecordingOpensTheUpload() {
        server.backend().put("/android/sikao/mnms/student/exercises/8", "{\"code\":1,\"data\":{\"status\":2}}");

        // This route shape carries the exercise id as its last segment; status 2 opens the upload
        // page.
        Intent next = openAndFollow("/jingpinban/simulateInterview/sikao/8");

        assertEquals(new ComponentName(app, ExerciseUploadActivity.class), next.getComponent());
        // Without the query parameter the prefix extra is an empty string, not null.
        assertEquals("", next.getStringExtra("tiCourseSetPrefix"));
    }

    @Test
    public void aNewExerciseOpensItsDescriptionAndARefusalSaysWhy() {
        server.backend().put("/android/sikao/mnms/student/exercises/9", "{\"code\":1,\"data\":{\"status\":0}}");
        // Status 0 opens the description page.
        assertEquals(new ComponentName(app, ExerciseDescActivity.class), openAndFollow("/sikao/mnms/student/exercise/9").getComponent());

        // Restubbing the same path makes the next open see code -1; its msg becomes the toast and
        // nothing is started.
        server.backend().put("/android/sikao/mnms/student/exercises/9", "{\"code\":-1,\"msg\":\"练习不存在\"}");
        assertNull(openAndFollow("/sikao/mnms/student/exercise/9"));
        assertEquals("练习不存在", ShadowToast.getTextOfLatestToast());

        // With the route removed the request fails outright, and the fixed 网络错误 toast shows
        // instead of a server message.
        server.backend().delete("/android/sikao/mnms/student/exercises/9");
        assertNull(openAndFollow("/sikao/mnms/student/exercise/9"));
        assertTrue(ShadowToast.getTextOfLatestToast().equals("网络错误"));
    }
}
