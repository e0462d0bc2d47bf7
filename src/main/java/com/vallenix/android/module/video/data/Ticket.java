package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The pass that lets this user into a live room or a downloaded episode: the episode it opens,
 * whether it is played from the download, the session cookie the engine signs in with, and the
 * servers of a live room.
 */
public class Ticket extends BaseData {

    private long episodeId;
    private boolean offline;
    private String cookie;
    private ServerConfig server;

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setServer(ServerConfig server) {
        this.server = server;
    }
}
