package com.vallenix.android.uni;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.alarm.AlarmScheduler;
import com.vallenix.truman.api.RemindEpisodesApi;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.logic.download.episode.EpisodeChunkManager;

import java.util.Date;

/**
 * The app's runtime. It also decides whether the server is reached by its name or, once the
 * name failed, by its address.
 */
public class UniRuntime extends FbRuntime {

    private volatile boolean dnsEnable = true;

    static void init() {
        me = new UniRuntime();
    }

    @Override
    public String getLoginUserIdentity() {
        User user = UserLogic.getInstance().getLoginUser();
        return user == null ? null : String.valueOf(user.getId());
    }

    @Override
    public boolean isUserLogin() {
        return UserLogic.getInstance().isUserLogin();
    }

    public boolean isDnsEnable() {
        return dnsEnable;
    }

    public void setDnsEnable(boolean dnsEnable) {
        this.dnsEnable = dnsEnable;
    }

    /**
     * Sets a reminder for each coming live lesson the server names.
     */
    public void syncLiveAlarm() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RemindEpisodesApi.ApiResult result = (RemindEpisodesApi.ApiResult) new RemindEpisodesApi().syncCall(null, false);
                    if (result != null && result.getDatas() != null) {
                        for (Episode episode : result.getDatas()) {
                            if (episode.getStartTime() > System.currentTimeMillis()) {
                                AlarmScheduler.getInstance().scheduleLive(episode.getId(), episode.getStartTime());
                            }
                        }
                    }
                } catch (Exception e) {
                    L.e(UniRuntime.this, e);
                }
            }
        }).start();
    }

    public void sendLocalBroadCast(Intent intent) {
        LocalBroadcastManager.getInstance(UniApplication.getInstance()).sendBroadcast(intent);
    }

    public void sendLocalBroadCast(String action) {
        sendLocalBroadCast(new Intent(action));
    }

    /**
     * Drops the cookies that have expired, so a stale session is not sent again.
     */
    public void refreshCookie() {
        FbCookieStore.getInstance().clearExpired(new Date());
    }

    /**
     * Downloads a recorded lesson for offline play; without wifi only when forceWithoutWifi.
     */
    public void startDownload(Episode episode, boolean forceWithoutWifi) {
        EpisodeChunkManager.startDownload(episode, forceWithoutWifi);
    }
}
