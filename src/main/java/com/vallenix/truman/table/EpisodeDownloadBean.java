/*
 * ORMLite row for one user's downloaded lesson. It is keyed by a composed string, so each user and
 * lesson pair maps to one id. Three JSON text columns are converted through DbHelper in the typed
 * getters and setters. A new row starts as STATUS_DOWNLOADING with only the lesson detail filled
 * in. Media meta and keynote meta stay null until their setters run, and their getters return null
 * until then.
 */
package com.vallenix.truman.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.EpisodeMeta;
import com.vallenix.truman.data.KeynoteMeta;
import com.vallenix.truman.datasource.DbHelper;

/**
 * A lesson a user downloaded, one row per user and lesson: the lesson's detail (with its ticket),
 * its media meta and its keynote meta, as JSON. status: 1 downloading, 2 done.
 */
@DatabaseTable(tableName = "episode_download")
public class EpisodeDownloadBean {

    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_SUCCESS = 2;

    /**
     * Primary key from composeUniqueId, so rebuilding a bean for the same user and lesson yields
     * the same id.
     */
    @DatabaseField(id = true, columnName = "_id")
    private String id;

    @DatabaseField
    private int uid;

    @DatabaseField
    private int episodeId;

    @DatabaseField
    private int status;

    @DatabaseField
    private String episodeDetail;

    @DatabaseField
    private String meta;

    @DatabaseField
    private String keynoteMeta;

    /**
     * Package-private no-argument constructor for ORMLite to instantiate rows it reads.
     */
    EpisodeDownloadBean() {
    }

    public EpisodeDownloadBean(int uid, Episode episode) {
        this.id = composeUniqueId(uid, episode.getId());
        this.uid = uid;
        this.episodeId = episode.getId();
        this.status = STATUS_DOWNLOADING;
        this.episodeDetail = DbHelper.encode(episode);
    }

    /**
     * The separator keeps pairs apart: user 1 with lesson 23 gives "1_23", while user 12 with
     * lesson 3 gives "12_3".
     */
    public static String composeUniqueId(int uid, int episodeId) {
        return uid + "_" + episodeId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Episode getEpisodeDetailObj() {
        // A null column returns null without calling decode; the other two getters follow the same
        // rule.
        return episodeDetail == null ? null : DbHelper.decode(episodeDetail, Episode.class);
    }

    public void setEpisodeDetailObj(Episode episode) {
        this.episodeDetail = DbHelper.encode(episode);
    }

    public EpisodeMeta getMetaObj() {
        return meta == null ? null : DbHelper.decode(meta, EpisodeMeta.class);
    }

    public void setMetaObj(EpisodeMeta episodeMeta) {
        this.meta = DbHelper.encode(episodeMeta);
    }

    public KeynoteMeta getKeynoteMetaInfo() {
        return keynoteMeta == null ? null : DbHelper.decode(keynoteMeta, KeynoteMeta.class);
    }

    public void setKeynoteMetaInfo(KeynoteMeta keynoteMetaInfo) {
        this.keynoteMeta = DbHelper.encode(keynoteMetaInfo);
    }
}
