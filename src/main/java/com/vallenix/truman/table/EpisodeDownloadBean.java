package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A lesson a user downloaded.
 */
@DatabaseTable(tableName = "episode_download")
public class EpisodeDownloadBean {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int uid;

    @DatabaseField
    private int episodeId;
}
