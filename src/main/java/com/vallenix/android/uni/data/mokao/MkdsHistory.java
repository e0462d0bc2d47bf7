package com.vallenix.android.uni.data.mokao;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A past mock exam: its subject, its period, whether the user took part, and the exams
 * ("jams") it was held as.
 */
public class MkdsHistory extends BaseData {

    private String subject;
    private boolean attended;
    private long startTime;
    private long endTime;
    private List<MkdsHistoryJam> jams;

    public String getSubject() {
        return subject;
    }

    public boolean getAttended() {
        return attended;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<MkdsHistoryJam> getJams() {
        if (jams == null) {
            jams = new ArrayList<MkdsHistoryJam>();
        }
        return jams;
    }
}
