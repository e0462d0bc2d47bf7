package com.vallenix.android.moment.post.data;

import java.io.Serializable;

/**
 * A piece of a post's text: plain text (type 1), a topic (type 3, with its id) or a mentioned
 * user (type 4, with the user's id), and the text shown for it.
 */
public class PostContentFrag implements Serializable {

    private int type;
    private String display;
    private long topicId;
    private long userId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
