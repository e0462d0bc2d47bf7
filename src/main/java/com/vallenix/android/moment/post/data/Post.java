package com.vallenix.android.moment.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A community post as the server returns it.
 */
public class Post extends BaseData implements Serializable {

    private long id;

    public long getId() {
        return id;
    }

    /**
     * A picture of a post or a comment, as stored on the server.
     */
    public static class PicRet implements Serializable {
        private String url;

        public PicRet(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
