/*
 * Drives the replay screen. Each test puts lesson 34's document on the backend, or a finished
 * download in the app's database, opens the screen with the extras a replay row uses, and waits
 * until ShadowOfflinePlay reports playback. Time is moved with the main looper's clock, so the
 * progress bar, the time label and kept positions can be checked against a ten-minute recording.
 * open returns the ActivityController so tests can rotate the screen or take it through pause,
 * stop and destroy. Those steps save the position, close the player and remove sensor listeners.
 * setUp first resets the shared state: the player record, the duration and the download table.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.EpisodeComment;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.engine.ShadowOfflinePlay;
import com.vallenix.truman.table.EpisodeDownloadBean;
import com.vallenix.truman.table.PlayProgress;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/**
 * A lesson's replay: the server's ticket (or the one kept with a download) opens the recording
 * (the engine is a stand-in), the bar follows the play clock, and the position is kept for the
 * user and offered back next time.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePlayActivityTest {

    /**
     * The id 34 must match the episode_id extra and the id in the documents.
     */
    private static final String EPISODE = "/android/sikao/episodes/34";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Reports external storage as mounted for the screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FbRuntime.getInstance().setCurrentActivity(null);
        // Resetting makes latest() null until this test's player is made.
        ShadowOfflinePlay.reset();
        // a recording of ten minutes
        ReflectionHelpers.setStaticField(ShadowOfflinePlay.class, "durationMs", 600000);
        login();
        // the app's database lives as long as the test class: no downloads from an earlier test
        DbHelper.deleteAll(DbHelper.createDao(EpisodeDownloadBean.class));
        server.backend().put(EPISODE + "/assistants", "[]");
        // An empty assistant list and empty download metadata for lesson 34.
        server.backend().put(EPISODE + "/downloads/meta", "{}");
    }

    /** The Intent ActivityUtils.toOfflinePlay builds for a replay row (its row test checks that call). */
    private static ActivityController<OfflinePlayActivity> open() {
        // The extras are episode_id 34 and play_type 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflinePlayActivity.class)
                .putExtra("episode_id", 34).putExtra("play_type", 2);
        // setup() takes the screen through create, start and resume before returning.
        return Robolectric.buildActivity(OfflinePlayActivity.class, intent).setup();
    }

    private static Dialog dialog(OfflinePlayActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return fragment == null ? null : fragment.getDialog();
    }

    private static OfflinePlayActivity playing(ActivityController<OfflinePlayActivity> controller) {
        // Waits for a player that is also playing, not one that was merely created.
        BackendRule.await(() -> ShadowOfflinePlay.latest() != null && ShadowOfflinePlay.latest().isPlaying());
        return controller.get();
    }

    @Test
    public void ticketedReplayPlaysAndTheBarFollowsTheClockUntilPaused() {
        server.backend().put(EPISODE, episode(34, "第二讲回放", 2, ",\"ticket\":{}"));
        OfflinePlayActivity activity = playing(open());
        SeekBar bar = activity.findViewById(R.id.replay_progress);
        // The bar counts seconds, so 600000 ms gives a maximum of 600.
        assertEquals(600, bar.getMax());
        assertTrue(activity.findViewById(R.id.replay_play_btn).isSelected());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time moves the bar by 4 or 5, allowing for when the first tick
        // lands.
        assertTrue(bar.getProgress() >= 4 && bar.getProgress() <= 5);
        // The label ends with the total duration, 600 s shown as 10:00.
        assertTrue(((TextView) activity.findViewById(R.id.replay_time)).getText().toString().endsWith(" / 10:00"));

        // The play button toggles: it is selected while playing and cleared on pause, and the bar
        // then stays put for the next five seconds.
        activity.findViewById(R.id.replay_play_btn).performClick();
        assertFalse(ShadowOfflinePlay.latest().isPlaying());
        assertFalse(activity.findViewById(R.id.replay_play_btn).isSelected());
        int paused = bar.getProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, bar.getProgress());
    }

    @Test
    public void landscapeBarOffersRatingUntilTheUserHasRated() {
        server.backend().put(EPISODE, episode(34, "第二讲回放", 2, ",\"ticket\":{}"));
        ActivityController<OfflinePlayActivity> controller = open();
        OfflinePlayActivity activity = playing(controller);
        // Switches the resources to landscape and runs the configuration change, so the landscape
        // bar's views are the ones found next.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        TextView tip = activity.findViewById(R.id.land_bar_score_tip);
        assertEquals(activity.getString(R.string.play_score_tip), tip.getText().toString());

        tip.performClick();
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeCommentActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals(34, rate.getIntExtra("episode.id", 0));

        // Score 8 is sent back as the rating screen's result; the bar then shows 4, half of it,
        // and the tip switches to the user's own score.
        EpisodeComment mine = new Gson().fromJson("{\"episodeId\":34,\"userId\":7,\"score\":8}", EpisodeComment.class);
        shadowOf(activity).receiveResult(rate, Activity.RESULT_OK,
                new Intent().putExtra(EpisodeCommentActivity.KEY_COMMENT, mine));
        assertEquals(activity.getString(R.string.play_my_score_tip), tip.getText().toString());
        assertEquals(4f, activity.<RatingBar>findViewById(R.id.land_bar_score).getScore(), 0f);
    }

    @Test
    public void positionIsKeptForTheUserAndOfferedBackNextTime() throws Exception {
        server.backend().put(EPISODE, episode(34, "第二讲回放", 2, ",\"ticket\":{}"));
        ActivityController<OfflinePlayActivity> first = open();
        playing(first);
        // Thirty seconds of playback run before the screen is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int kept = first.get().<SeekBar>findViewById(R.id.replay_progress).getProgress();
        // Closing the screen closes the player and stores the position under uid 7 and episode 34,
        // matching the user that login saved.
        first.pause().stop().destroy();
        assertTrue(ShadowOfflinePlay.latest().isClosed());
        PlayProgress progress = DbHelper.<PlayProgress, Integer>createDao(PlayProgress.class).queryBuilder().where().eq("uid", 7).and()
                .eq("episodeId", 34).queryForFirst();
        // The stored progress equals the bar's value at close.
        assertEquals(kept, progress.getProgress());

        OfflinePlayActivity again = playing(open());
        // Reopening finds the stored position and offers it back in a dialog; accepting it seeks
        // there.
        AlertDialog restore = (AlertDialog) dialog(again, OfflinePlayActivity.RestoreProgressDialog.class);
        assertNotNull(restore);
        restore.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One second of slack allows for rounding between the stored position and the bar.
        assertTrue(again.<SeekBar>findViewById(R.id.replay_progress).getProgress() >= kept - 1);
    }

    @Test
    public void fullScreenWatchesTheTurnBackOnlyWhileTheScreenLives() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer must exist for the screen to register a listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        server.backend().put(EPISODE, episode(34, "第二讲回放", 2, ",\"ticket\":{}"));
        ActivityController<OfflinePlayActivity> controller = open();
        // Going full screen registers exactly one sensor listener within a second.
        playing(controller).findViewById(R.id.replay_to_land).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, shadowOf(sensors).getListeners().size());

        // Destroying the screen removes the listener.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void downloadedReplayPlaysWithTheKeptTicketWithoutAskingTheServer() {
        // The download keeps the lesson with its ticket, built from the same JSON the server would
        // give.
        Episode episode = new Gson().fromJson(episode(34, "第二讲回放", 2, ",\"ticket\":{}"), Episode.class);
        EpisodeDownloadBean download = new EpisodeDownloadBean(7, episode);
        download.setEpisodeDetailObj(episode);
        download.setMetaObj(null);
        // The download is marked successful, belongs to user 7, and is stored before the screen
        // opens.
        download.setStatus(EpisodeDownloadBean.STATUS_SUCCESS);
        DbHelper.createDao(EpisodeDownloadBean.class).createOrUpdate(download);

        playing(open());
        // Other paths may still be requested; only the lesson document must not be.
        assertTrue(server.backend().requests().stream().noneMatch(r -> r.path.equals(EPISODE)));
    }

    @Test
    public void replayWithoutATicketIsNotOpened() {
        // With no ticket, the init-fail dialog appears and no player is made.
        server.backend().put(EPISODE, episode(34, "第二讲回放", 2, ""));
        OfflinePlayActivity activity = open().get();
        BackendRule.await(() -> dialog(activity, VideoActivity.InitFailDialog.class) != null);
        assertNull(ShadowOfflinePlay.latest());
    }
}
