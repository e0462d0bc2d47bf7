package com.vallenix.android.moment.article.model;

import java.io.Serializable;

/**
 * What the feed knew about an article when it was recommended: the id of the recommendation
 * request, sent back with likes, favourites and comments.
 */
public class ExtendInfo implements Serializable {

    private long reqId;

    public long getReqId() {
        return reqId;
    }
}
