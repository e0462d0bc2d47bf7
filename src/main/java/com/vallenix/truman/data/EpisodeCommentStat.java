/*
 * Holds rating statistics for one episode: how many comments it has, the average score, the
 * current user's score and the episode id. It can be sent through an Android Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order (int, float, float, int), or the
 * values are read back into the wrong fields.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

public class EpisodeCommentStat implements Parcelable{
    private int count;
    private float avgScore;
    private float myScore;
    private int episodeId;

    public void setCount(int count) {
        this.count = count;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Takes an int that is widened into the float field, so a score set here never carries a
     * fraction.
     */
    public void setMyScore(int myScore) {
        this.myScore = myScore;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public int getCount() {
        return count;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public float getMyScore() {
        return myScore;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeFloat(this.avgScore);
        dest.writeFloat(this.myScore);
        dest.writeInt(this.episodeId);
    }

    public EpisodeCommentStat() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected EpisodeCommentStat(Parcel in) {
        this.count = in.readInt();
        this.avgScore = in.readFloat();
        this.myScore = in.readFloat();
        this.episodeId = in.readInt();
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EpisodeCommentStat> CREATOR = new Parcelable.Creator<EpisodeCommentStat>() {
        public EpisodeCommentStat createFromParcel(Parcel source) {
            return new EpisodeCommentStat(source);
        }

        public EpisodeCommentStat[] newArray(int size) {
            return new EpisodeCommentStat[size];
        }
    };
}
