package com.vallenix.android.gwy.mkds.data;

import java.util.List;

/**
 * The mock exams not yet over, and the version of the jams' details they go with.
 */
public class RunningJams {

    private int jamVersion;
    private List<RunningJam> running;

    public int getJamVersion() {
        return jamVersion;
    }

    public List<RunningJam> getRunning() {
        return running;
    }
}
