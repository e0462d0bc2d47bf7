package com.vallenix.android.business.moment.auido.bean;

import java.io.Serializable;

/**
 * The audio of a morning-read article: its file, name and length (milliseconds), and whether the
 * user has not listened to it yet.
 */
public class Audio implements Serializable {

    private int id;
    private String name;
    private int duration;
    private String sourceURL;
    private boolean unread;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getSourceURL() {
        return sourceURL;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }
}
