/*
 * Swaps Umeng's MobclickAgent for a recording shadow and checks what the statistics facade passes
 * on. A plain event arrives as its id alone. A failed API call arrives as the id plus the
 * exception's class name and its HTTP status, with 0 when the exception carries none.
 */
package com.vallenix.android.uni.feature.statistics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The analytics facade hands its events to Umeng, a failed call with its reason and status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StatisticsTest.ShadowMobclickAgent.class, instrumentedPackages = "com.umeng.analytics")
public class StatisticsTest {

    /** Records what reaches Umeng. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static and shared by every recorded call in the run; the assertions read it by position
         * from 0.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected static void onEvent(Context context, String eventId) {
            events.add(eventId);
        }

        @Implementation
        protected static void onEvent(Context context, String eventId, Map<String, String> values) {
            // Flattens the map form into "id reason httpCode" so one string per event can be
            // compared.
            events.add(eventId + " " + values.get("reason") + " " + values.get("httpCode"));
        }
    }

    @Test
    public void eventsAndFailuresReachUmeng() {
        Context context = RuntimeEnvironment.getApplication();
        Statistics.getInstance().onEvent(context, "home_practise");
        // A 404 status exception yields reason "HttpStatusException" and httpCode "404".
        Statistics.getInstance().onApiFail(context, "login_fail", new HttpStatusException(404, "/users/signin", null));
        // An ApiException wrapping another error has no status, so httpCode is reported as 0.
        Statistics.getInstance().onApiFail(context, "login_fail", new ApiException(new RuntimeException()));

        assertEquals("home_practise", ShadowMobclickAgent.events.get(0));
        assertEquals("login_fail HttpStatusException 404", ShadowMobclickAgent.events.get(1));
        assertEquals("login_fail ApiException 0", ShadowMobclickAgent.events.get(2));
    }
}
