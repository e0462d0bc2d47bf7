/*
 * Runs UniHomeActivity against a stubbed backend and counts requests for the current user to see
 * when the home sync fires. One sync happens at setup. A pause and resume inside the window adds
 * none, one after the stored last-sync time is pushed back adds one, and an update.quiz broadcast
 * adds another.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.logic.UserLogic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The home base's sync rule: the user and the courses are synced at most every five minutes,
 * and again when a reload is broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Counts every recorded request whose path ends in /users/current, whatever the course prefix.
     */
    private long userLoads() {
        return server.backend().requests().stream().filter(r -> r.path.endsWith("/users/current")).count();
    }

    @Test
    public void syncRunsAtMostEveryFiveMinutesAndOnReloadBroadcasts() {
        String user = "{\"id\":7,\"quiz\":{\"id\":1}}";
        server.backend().put("/android/sikao/users/current", user);
        server.backend().put("/android/sikao/quizzes/1/courses", "[{\"id\":1,\"name\":\"行测\"}]");
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson(user, User.class));
        ActivityController<UniHomeActivity> controller = Robolectric.buildActivity(UniHomeActivity.class).setup();
        BackendRule.await(() -> userLoads() == 1);

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, userLoads());
        // 301000 ms is five minutes and one second ago, just past 300000 ms, so the next resume
        // syncs again.
        DataSource.getInstance().getPrefStore().setLastTimeHomeSync(System.currentTimeMillis() - 301000L);
        controller.pause().resume();
        BackendRule.await(() -> userLoads() == 2);

        // The reload broadcast starts a sync even though the last one has only just run.
        LocalBroadcastManager.getInstance(controller.get()).sendBroadcast(new Intent("update.quiz"));
        BackendRule.await(() -> userLoads() == 3);
    }
}
