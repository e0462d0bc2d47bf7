/*
 * Carries one user's rating of a lesson. It is filled from JSON by the comment calls or set field
 * by field through its setters. writeToParcel and CREATOR parcel it in one fixed order: episodeId,
 * userId, score, createdTime, comment.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A user's rating of a lesson: score out of 10 (twice the stars) and an optional text.
 */
public class EpisodeComment extends BaseData implements Parcelable {

    /**
     * It can be set but has no getter in this class; it still travels in the parcel.
     */
    private int episodeId;
    private int userId;
    /**
     * The score counts out of 10, so 4 stars is stored as 8.
     */
    private int score;
    private long createdTime;
    private String comment;

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getScore() {
        return score;
    }

    /**
     * The value is stored as given. A caller holding a star count must double it first, so 3 stars
     * is passed as 6.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(episodeId);
        dest.writeInt(userId);
        dest.writeInt(score);
        dest.writeLong(createdTime);
        // writeString accepts null, so a rating with no text parcels and comes back as null.
        dest.writeString(comment);
    }

    public static final Creator<EpisodeComment> CREATOR = new Creator<EpisodeComment>() {
        @Override
        public EpisodeComment createFromParcel(Parcel in) {
            // The field order here must match writeToParcel exactly, or the ints and the long are
            // read into the wrong fields.
            EpisodeComment comment = new EpisodeComment();
            comment.episodeId = in.readInt();
            comment.userId = in.readInt();
            comment.score = in.readInt();
            comment.createdTime = in.readLong();
            comment.comment = in.readString();
            return comment;
        }

        @Override
        public EpisodeComment[] newArray(int size) {
            return new EpisodeComment[size];
        }
    };
}
