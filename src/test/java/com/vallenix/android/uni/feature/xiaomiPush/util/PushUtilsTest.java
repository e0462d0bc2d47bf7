/*
 * Checks that syncing push tags leaves the device subscribed to exactly the server's tag list.
 * Topics already subscribed to that the server does not list are dropped.
 */
package com.vallenix.android.uni.feature.xiaomiPush.util;

import android.content.Context;

import com.vallenix.android.BackendRule;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void topicsAreReplacedByTheServersTags() {
        Context context = RuntimeEnvironment.getApplication();
        server.backend().put("/api/sikao/push/tags", "{\"datas\":[\"sikao_all\",\"quiz_1\"]}");
        // Pre-subscribes a topic the server does not return, so its removal can be checked.
        MiPushClient.subscribe(context, "old_topic", null);

        PushUtils.syncPushTags(context);

        // The sync finishes off the test thread, so the check polls. Comparing sets ignores order
        // but needs the old topic gone and both tags present.
        BackendRule.await(() -> new HashSet<String>(MiPushClient.getAllTopic(context))
                .equals(new HashSet<String>(Arrays.asList("sikao_all", "quiz_1"))));
    }
}
