/*
 * Serializable comment record. After a successful post, BaseAddCommentActivity returns it as an
 * Intent extra keyed by its class name. The fields are public and mostly read through plain
 * getters. Replies nest as a list of the same type. Only like state, like count, reply count,
 * reply list and subject user have setters.
 */
package com.vallenix.android.moment.comment.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.user.data.UserInfo;

import java.io.Serializable;
import java.util.List;

public class Comment extends BaseData implements Serializable {
    public long id;
    public long targetId;
    public int targetType;
    public String comment;
    /**
     * Images attached to the comment, typed with the post model's picture entry.
     */
    public List<Post.PicRet> pics;
    public long score;
    public int likeNum;
    public long createTime;
    public long updateTime;
    public int status;
    public UserInfo senderUser;
    public UserInfo referUser;
    /**
     * Stored as an int flag. isLike() treats any positive value as liked, so 2 reads as true, and
     * setIsLike writes back exactly 1 or 0.
     */
    public int isLike;
    public int childCommentNum;
    /**
     * Replies carried with this comment. childCommentNum is a separate count and is not derived
     * from this list's size.
     */
    public List<Comment> childComments;
    public long subjectUserId;
    public int showType;

    public int getChildCommentNum() {
        return childCommentNum;
    }

    public List<Comment> getChildComments() {
        return childComments;
    }

    public String getComment() {
        return comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public List<Post.PicRet> getPics() {
        return pics;
    }

    public UserInfo getReferUser() {
        return referUser;
    }

    public long getScore() {
        return score;
    }

    public UserInfo getSenderUser() {
        return senderUser;
    }

    public int getStatus() {
        return status;
    }

    public long getSubjectUserId() {
        return subjectUserId;
    }

    public long getTargetId() {
        return targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isLike() {
        return isLike > 0;
    }

    public boolean isTopComment() {
        return showType == 1; // 置顶评论
    }

    public void setChildCommentNum(int childCommentNum) {
        this.childCommentNum = childCommentNum;
    }

    public void setChildComments(List<Comment> childComments) {
        this.childComments = childComments;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike ? 1 : 0;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setSubjectUserId(long subjectUserId) {
        this.subjectUserId = subjectUserId;
    }
}
