/*
 * Brings the device's push topics in line with the tag list from the server. syncPushTags fires a
 * GetPushTagsApi. On success, it unsubscribes every topic MiPushClient currently reports, logs an
 * event, and then starts a SubcribeThread. That thread waits half a second, subscribes each server
 * tag and logs again. Nothing changes when the server list is null or empty.
 */
package com.vallenix.android.uni.feature.xiaomiPush.util;

import android.content.Context;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.uni.UniApplication;
import com.vallenix.android.uni.feature.xiaomiPush.api.GetPushTagsApi;
import com.vallenix.android.uni.feature.xiaomiPush.data.PushTag;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;

public class PushUtils {
    public static void syncPushTags(final Context context) {
        new GetPushTagsApi() {
            @Override
            protected void onSuccess(PushTag result) {
                super.onSuccess(result);
                List<String> vallenixServerTagList = null;

                if (null != result) {
                    vallenixServerTagList = result.getDatas();
                }

                // A missing or empty server list returns before any unsubscribe, so the device
                // keeps its current topics rather than being left with none.
                if (vallenixServerTagList == null || vallenixServerTagList.size() == 0) {
                    return;
                }

                // Unsubscribing happens right here in onSuccess, while subscribing is moved to a
                // separate thread that sleeps first.
                List<String> xiaomiServerTagList = MiPushClient.getAllTopic(context);

                HashMap<String, String> eventValue = new HashMap<String, String>();
                if (xiaomiServerTagList != null && xiaomiServerTagList.size() > 0) {
                    for(String xserverTag: xiaomiServerTagList) {
                        MiPushClient.unsubscribe(context, xserverTag, null);
                        eventValue.put("unsubscribe_tags", xserverTag);
                    }
                }
                // This event is sent even when no topics were removed, in which case the map is
                // empty.
                MobclickAgent.onEvent(context, "unsubscribe_tags", eventValue);

                SubcribeThread thread = new SubcribeThread(context, vallenixServerTagList);
                thread.start();

            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
            }
        }.call(null);
    }

    public static class SubcribeThread extends Thread {
        HashMap<String, String> eventMaps = new HashMap<String, String>();
        private Context context;
        private List<String> tagList;

        public SubcribeThread(Context context, List<String> tagList) {
            super(SubcribeThread.class.getSimpleName());
            this.context = context;
            this.tagList = tagList;
        }

        @Override
        public void run() {
            super.run();
            // short pause after the unsubscribe calls before subscribing
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (null != tagList) {
                for(String subscribeTag: tagList) {
                    // Subscribing uses the base context of UniApplication's instance, while the
                    // event below is logged with the context passed in.
                    MiPushClient.subscribe(UniApplication.getInstance().getBaseContext(), subscribeTag, null);
                    eventMaps.put("subscribe_tags", subscribeTag);
                }
                MobclickAgent.onEvent(context, "subscribe_tags", eventMaps);
            }
        }
    }
}
