/*
 * Stand-in for the MiPush client SDK (not served by any registry): the topics this device is
 * subscribed to are kept on the device.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Unlike the MiPush SDK, which sends subscriptions to its push server, this keeps the topic set
 * only in local SharedPreferences, with no server call or result callback.
 */
public class MiPushClient {

    private static final String PREF_NAME = "mipush.topics";
    private static final String KEY_TOPICS = "topics";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized List<String> getAllTopic(Context context) {
        return new ArrayList<String>(preferences(context).getStringSet(KEY_TOPICS, new HashSet<String>()));
    }

    public static synchronized void subscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.add(topic);
        preferences(context).edit().putStringSet(KEY_TOPICS, topics).commit();
    }

    public static synchronized void unsubscribe(Context context, String topic, String category) {
        Set<String> topics = new HashSet<String>(getAllTopic(context));
        topics.remove(topic);
        preferences(context).edit().putStringSet(KEY_TOPICS, topics).commit();
    }
}
