package com.vallenix.android.moment.article.model;

import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.home.feed.data.RecommendInfo;
import com.vallenix.android.moment.user.data.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An article of the community: its page (contentURL), the user's like and favourite, counts, the
 * users who liked it, an optional audio (content type 4, the morning read) and, for member
 * articles, the memberships that open it in full.
 */
public class Article extends BaseData implements Serializable {

    /**
     * Articles of this category are recruitment notices; the others are news.
     */
    public static final int CATEGORY_ZHAOKAO = 2;

    private long id;
    private String title;
    private String preface;
    private String digest;
    private String contentURL;
    private List<String> imgURLs;
    private int category;
    private int contentType;
    private long score;
    private long updateTime;
    private int commentNum;
    private int likeNum;
    private boolean like;
    private boolean favor;
    private List<UserInfo> likedUsers;
    private Audio audio;
    private SourceInfo sourceInfo;
    private RecommendInfo relatedObject;
    private MemberArticleInfo memberArticleInfoRet;
    private ExtendInfo extendInfo;

    public static boolean isZhaoKao(int category) {
        return category == CATEGORY_ZHAOKAO;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPreface() {
        return preface;
    }

    public String getDigest() {
        return digest;
    }

    public String getContentURL() {
        return contentURL;
    }

    public List<String> getImgURLs() {
        return imgURLs == null ? new ArrayList<>() : imgURLs;
    }

    public int getCategory() {
        return category;
    }

    public int getContentType() {
        return contentType;
    }

    public long getScore() {
        return score;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isFavor() {
        return favor;
    }

    public void setFavor(boolean favor) {
        this.favor = favor;
    }

    public List<UserInfo> getLikedUsers() {
        return likedUsers;
    }

    public void setLikedUsers(List<UserInfo> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public Audio getAudio() {
        return audio;
    }

    public SourceInfo getSourceInfo() {
        return sourceInfo;
    }

    public RecommendInfo getRelatedObject() {
        return relatedObject;
    }

    public MemberArticleInfo getMemberArticleInfoRet() {
        return memberArticleInfoRet;
    }

    /**
     * Whether only members of the listed memberships may read the whole article.
     */
    public boolean isMemberArticle() {
        return memberArticleInfoRet != null && memberArticleInfoRet.memberTypes != null
                && !memberArticleInfoRet.memberTypes.isEmpty();
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * The column (source) the article belongs to; its id names the audio play list.
     */
    public static class SourceInfo implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * The memberships that open a member article.
     */
    public static class MemberArticleInfo implements Serializable {
        public List<Integer> memberTypes;
    }
}
