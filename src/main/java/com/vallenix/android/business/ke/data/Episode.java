package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A video lesson that explains a question, or an episode of a lecture: its teacher, whether it
 * is played live and whether it shows the teacher's camera.
 */
public class Episode extends BaseData {

    private int id;
    private Teacher teacher;
    private boolean live;
    private boolean videoEnabled;

    public int getId() {
        return id;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
