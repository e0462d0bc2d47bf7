/*
 * Runs checkClientUpdate against a backend stub for /android/sikao/apps and records which of two
 * local broadcasts it sends, "force.update" or "update.version.info". Because the check runs only
 * during daytime hours, the default time zone is shifted so that local time is noon for each test
 * and restored afterwards.
 */
package com.vallenix.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.dataSource.FbDataSource;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbRuntimeTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Each action is recorded in the order it arrives, so toString gives for example
     * "[update.version.info]".
     */
    private final List<String> actions = new ArrayList<String>();
    private TimeZone timeZone;

    @Before
    public void listenAtNoon() {
        // the update check runs only between 9:00 and 22:59 local time
        timeZone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour. For example, at 03 UTC it is GMT+9, and at
        // 23 UTC it is GMT-11, so local time is 12 either way. The range GMT-11 to GMT+12 is
        // always a valid zone id.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        IntentFilter filter = new IntentFilter("force.update");
        filter.addAction("update.version.info");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                actions.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(timeZone);
    }

    @Test
    public void newerVersionIsAnnouncedAndNotified() {
        // A current version above a minimum of 5.0.0 announces an update without forcing it. The
        // stored version info and one notification show the result was handled, not just
        // broadcast.
        server.backend().put("/android/sikao/apps",
                "{\"url\":\"http://127.0.0.1/sikao.apk\",\"currentVersion\":\"5.1.0\",\"minVersion\":\"5.0.0\"}");

        FbRuntime.getInstance().checkClientUpdate();
        BackendRule.await(() -> !actions.isEmpty());

        assertEquals("[update.version.info]", actions.toString());
        assertEquals("5.1.0", FbDataSource.getInstance().getPrefStore().getVersionInfo().getCurrentVersion());
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void unsupportedVersionForcesTheUpdate() {
        // With the minimum raised to 6.0.0 the check sends force.update instead, and it still
        // stores the time of the check.
        server.backend().put("/android/sikao/apps",
                "{\"url\":\"http://127.0.0.1/sikao.apk\",\"currentVersion\":\"6.0.0\",\"minVersion\":\"6.0.0\"}");

        FbRuntime.getInstance().checkClientUpdate();
        BackendRule.await(() -> !actions.isEmpty());

        assertEquals("[force.update]", actions.toString());
        assertTrue(FbDataSource.getInstance().getPrefStore().getLastTimeCheckClientUpdate() > 0);
    }
}
