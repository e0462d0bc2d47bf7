package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.datasource.DbHelper;

/**
 * A lesson kept on the device, by id, as JSON (the lessons whose handouts were downloaded).
 */
@DatabaseTable(tableName = "episode")
public class EpisodeBean {

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private String episode;

    public void setEpisdoe(Episode episode) {
        this.id = episode.getId();
        this.episode = DbHelper.encode(episode);
    }
}
