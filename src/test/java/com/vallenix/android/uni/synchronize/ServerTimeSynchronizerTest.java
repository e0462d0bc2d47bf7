/*
 * Checks that the synchronizer fetches the server's clock once, then advances it locally and
 * reports it through the listener's onTick. Stopping it calls onStop and ends the ticks.
 */
package com.vallenix.android.uni.synchronize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallenix.android.BackendRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeSynchronizerTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void ticksCountOnFromTheServerClockUntilStopped() {
        // The stubbed server time is what the first tick must report.
        server.backend().put("/android/time", "1734200000000");
        final List<Long> ticks = new ArrayList<Long>();
        final boolean[] stopped = {false};
        ServerTimeSynchronizer synchronizer = new ServerTimeSynchronizer(new ServerTimeSynchronizer.IServerTimeSynchronizer() {
            @Override
            public void onTick(long serverTime) {
                ticks.add(serverTime);
            }

            @Override
            public void onStop() {
                stopped[0] = true;
            }
        });
        synchronizer.start();
        // The first tick follows the asynchronous time request, so the test polls for it.
        BackendRule.await(() -> !ticks.isEmpty());
        assertEquals(1734200000000L, (long) ticks.get(0));

        // Three seconds of main-looper time give three more ticks one second apart: 1734200000000
        // + 3 × 1000 = 1734200003000 at index 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, ticks.size());
        assertEquals(1734200003000L, (long) ticks.get(3));

        // After stop, another three idle seconds must add nothing, and onStop must have run.
        synchronizer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(stopped[0]);
        assertEquals(4, ticks.size());
    }
}
