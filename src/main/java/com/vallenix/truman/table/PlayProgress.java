/*
 * ORMLite row holding a playback position for one user and lesson; its id is generated by the
 * database, so uid and episodeId are plain columns rather than a key.
 */
package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * How far a user has played a recorded lesson, in seconds.
 */
@DatabaseTable(tableName = "play_progress")
public class PlayProgress {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int uid;

    @DatabaseField
    private int episodeId;

    @DatabaseField
    private int progress;

    /**
     * No-argument constructor for ORMLite when reading rows.
     */
    PlayProgress() {
    }

    public PlayProgress(int uid, int episodeId, int progress) {
        this.uid = uid;
        this.episodeId = episodeId;
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
