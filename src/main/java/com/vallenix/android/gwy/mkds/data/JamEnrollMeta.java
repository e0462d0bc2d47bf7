package com.vallenix.android.gwy.mkds.data;

/**
 * One mock exam in the enrolment list and the user's standing in it. Status: 10 open to
 * enrol, 11 and 12 enrolled and waiting, 13 under way, 20 over. Enrol mode: 0 and 1 enrol at
 * once, 2 with one position, 3 with a position chosen from a list. startTime and endTime are
 * filled from the jam itself.
 */
public class JamEnrollMeta {

    private int jamId;
    private int status;
    private int enrollMode;
    private String subject;
    private String timeInfo;
    private int enrollNumber;
    private JamPopular jamPopular;
    private JamEnrollPosition jamEnrollPosition;
    private long deltaTime;

    public long startTime;
    public long endTime;

    public int getJamId() {
        return jamId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEnrollMode() {
        return enrollMode;
    }

    public String getSubject() {
        return subject;
    }

    public String getTimeInfo() {
        return timeInfo;
    }

    public int getEnrollNumber() {
        return enrollNumber;
    }

    public JamPopular getJamPopular() {
        return jamPopular;
    }

    public JamEnrollPosition getJamEnrollPosition() {
        return jamEnrollPosition;
    }

    public void setJamEnrollPosition(JamEnrollPosition jamEnrollPosition) {
        this.jamEnrollPosition = jamEnrollPosition;
    }

    /**
     * Milliseconds until the jam's next step.
     */
    public long getDeltaTime() {
        return deltaTime;
    }

    public void setDeltaTime(long deltaTime) {
        this.deltaTime = deltaTime;
    }
}
