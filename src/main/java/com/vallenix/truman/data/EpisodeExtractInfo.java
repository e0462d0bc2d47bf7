package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What the user has made of a lesson: whether it is among the favourites and whether it has
 * tags.
 */
public class EpisodeExtractInfo extends BaseData {

    private boolean inFavorites;
    private boolean inTags;

    public boolean isInFavorites() {
        return inFavorites;
    }

    public boolean isInTags() {
        return inTags;
    }
}
