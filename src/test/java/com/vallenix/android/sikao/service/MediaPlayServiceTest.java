/*
 * Exercises the media playback service through its binder, the way a bound screen reaches it, with
 * Robolectric's ShadowMediaPlayer supplying the media. setUp registers a 60-second entry for URL,
 * creates the service, takes the instance from its binder and records every listener callback as a
 * string in events. The tests call prepare, seek, start and pause, then idle the main looper so
 * the shadow's preparation and the queued callbacks run before the events and player state are
 * checked.
 */
package com.vallenix.android.sikao.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayServiceTest {

    /**
     * Registered with ShadowMediaPlayer in setUp, which serves its length without any network
     * fetch.
     */
    private static final String URL = "http://127.0.0.1/media/1.mp4";

    /**
     * Callbacks in the order they fired; the tests compare them as one list string.
     */
    private final List<String> events = new ArrayList<>();
    private MediaPlayService service;

    @Before
    public void setUp() {
        // MediaInfo(60000, 0) gives a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // As a screen reaches it: bound, then through the binder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MediaPlayService.class);
        MediaPlayService created = Robolectric.buildService(MediaPlayService.class, intent).create().get();
        // The instance returned by the binder is the one under test, so calls take the same route
        // a bound screen's calls would.
        service = ((MediaPlayService.MediaPlayBinder) created.onBind(intent)).getService();
        service.setMediaPlayerStateChangedListener(new MediaPlayService.OnMediaPlayerStateChangedListener() {
            public void onStart(boolean isInPlaybackState) {
                events.add("start " + isInPlaybackState);
            }

            public void onComplete() {
                events.add("complete");
            }

            public void onPause() {
                events.add("pause");
            }

            public void onPrepared(int seek) {
                events.add("prepared " + seek);
            }

            public void onBufferUpdate(int percentage) {
                events.add("buffer " + percentage);
            }

            public void onSeeking() {
                events.add("seeking");
            }

            public void onSeekComplete(int pos) {
                events.add("seek complete " + pos);
            }

            public void onError() {
                events.add("error");
            }
        });
    }

    @Test
    public void aStartBeforePreparedPlaysOnceReadyAtTheQueuedPosition() {
        assertTrue(service.isLibsReady());
        service.prepare(URL);
        assertTrue(service.isPrepared(URL));
        // Before the looper runs, the URL counts as prepared but not yet handled; it is expected
        // to be handled only once loading finishes.
        assertFalse(service.isHandling(URL));
        // Seek and start arrive while loading, and the expected events show their path: seeking is
        // reported at once, start reports false, the queued 30000 is then applied in prepared
        // 30000, and playback begins with start true.
        service.seekTo(30000);
        service.start();
        // A second prepare of the same URL keeps the load going.
        service.prepare(URL);

        // Runs the shadow's preparation and every callback queued behind it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.isHandling(URL));
        assertTrue(service.isPlaying());
        assertEquals(60000, service.getDuration());
        assertEquals("[seeking, start false, seeking, prepared 30000, start true]", events.toString());
    }

    @Test
    public void aSeekNearTheEndStopsFiveSecondsBefore() {
        service.prepare(URL);
        shadowOf(Looper.getMainLooper()).idle();
        // 58000 on a 60000 ms clip lies inside the last 5000 ms, so the target is clamped to 60000
        // - 5000 = 55000.
        service.seekTo(58000);
        // While the seek runs, the position is the target.
        assertEquals(55000, service.getCurrentPosition());
        // Pausing while the seek is still pending leaves the service not playing.
        service.pause();
        assertFalse(service.isPlaying());
    }

    @Test
    public void aSourceThatCannotBeOpenedIsAnError() {
        String broken = "http://127.0.0.1/media/broken.mp4";
        // ShadowMediaPlayer throws this IOException when the data source is set, so prepare fails
        // straight away.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreachable"));

        service.prepare(broken);

        // The error arrives without idling the looper, and the failed URL does not count as
        // prepared.
        assertEquals("[error]", events.toString());
        assertFalse(service.isPrepared(broken));
    }

    @Test
    public void aBufferUpdateOfAStreamWithoutLengthReportsItsPercent() {
        String live = "http://127.0.0.1/media/live.mp4";
        // A zero duration, as for a stream whose length is unknown.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(live), new ShadowMediaPlayer.MediaInfo(0, 0));
        service.prepare(live);
        shadowOf(Looper.getMainLooper()).idle();

        // Calls the buffering callback directly, as the player would, with 20 percent.
        service.onBufferingUpdate(null, 20);

        assertTrue(events.contains("buffer 20"));
    }
}
