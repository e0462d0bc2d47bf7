package com.vallenix.android.moment.home.feed.data;

import java.io.Serializable;

/**
 * What changed about a feed item (type 1 an article) while its page was open: favourite, like,
 * counts. The feed puts it back into its row.
 */
public class Attribute implements Serializable {

    private int type;
    private long id;
    private boolean favorite;
    private boolean like;
    private int likeNum;
    private int commentNum;

    public void setType(int type) {
        this.type = type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public long getId() {
        return id;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }
}
