package com.vallenix.android.business.ke.data;

/**
 * A lesson episode together with the lesson course it belongs to (its prefix) and the kind of
 * business that holds it.
 */
public class PrefixEpisode extends Episode {

    private String kePrefix;
    private int bizType;

    public String getKePrefix() {
        return kePrefix;
    }

    public int getBizType() {
        return bizType;
    }
}
