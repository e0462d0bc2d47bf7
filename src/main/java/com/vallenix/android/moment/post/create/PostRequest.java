package com.vallenix.android.moment.post.create;

import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.post.data.PostContentFrag;

import java.util.List;

/**
 * A new post as it is sent to the server: its community, text pieces, pictures, where it was
 * written from (input channel) and what it shares (an article, a lesson, a study-room video, a
 * link at its end).
 */
public class PostRequest {

    private int communityId;
    private long campCommunityId;
    private List<PostContentFrag> contentFrags;
    private List<Post.PicRet> pics;
    private int inputChannel;
    private String extraInfo;
    private long vodId;
    private int contentType;
    private long articleId;
    private long lectureId;
    private TailInfo postTailInfo;

    public void setCommunityId(int communityId) {
        this.communityId = communityId;
    }

    public void setCampCommunityId(long campCommunityId) {
        this.campCommunityId = campCommunityId;
    }

    public void setContentFrags(List<PostContentFrag> contentFrags) {
        this.contentFrags = contentFrags;
    }

    public void setPics(List<Post.PicRet> pics) {
        this.pics = pics;
    }

    public void setInputChannel(int inputChannel) {
        this.inputChannel = inputChannel;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setVodId(long vodId) {
        this.vodId = vodId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    /**
     * A link shown at the end of the post, under the given text.
     */
    public void setPostTailInfo(String text, String url) {
        this.postTailInfo = new TailInfo(text, url);
    }

    private static class TailInfo {
        final String text;
        final String url;

        TailInfo(String text, String url) {
            this.text = text;
            this.url = url;
        }
    }
}
