package com.vallenix.android.gwy.mkds.data;

/**
 * A mock exam not yet over, and the milliseconds until its next step.
 */
public class RunningJam {

    private int id;
    private long deltaTime;

    public int getId() {
        return id;
    }

    public long getDeltaTime() {
        return deltaTime;
    }
}
