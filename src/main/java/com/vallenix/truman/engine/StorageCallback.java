package com.vallenix.truman.engine;

import com.vallenix.truman.data.EpisodeMeta;

/**
 * What the offline player reads a recorded lesson from: the lesson and its media meta, which the
 * native engine reads from these fields for the lesson's parts.
 */
public class StorageCallback {

    private final int episodeId;
    private final EpisodeMeta episodeMeta;

    public StorageCallback(int episodeId, EpisodeMeta episodeMeta) {
        this.episodeId = episodeId;
        this.episodeMeta = episodeMeta;
    }
}
