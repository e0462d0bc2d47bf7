/*
 * Describes a sold item through an id, a content type and a lecture or lecture set summary, and
 * can be passed through a Parcel. writeToParcel and the Parcel constructor must handle the fields
 * in the same order: id, contentType, lectureSummary, lectureSetSummary.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * 商品信息.
 */
public class Goods extends BaseData implements Parcelable {
    // for contentType.
    public static final int KE = 0;
    public static final int BOOK = 1;
    public static final int SHENLUN = 2;
    public static final int KE_SET = 3;
    /**
     * UNKNOWN lies outside the 0 to 3 range used by the other content types.
     */
    public static final int UNKNOWN = -1;

    private int id;
    private int contentType;
    private Lecture lectureSummary;
    private LectureSet lectureSetSummary;

    public int getId() {
        return id;
    }

    public int getContentType() {
        return contentType;
    }

    public Lecture getLectureSummary() {
        return lectureSummary;
    }

    public LectureSet getLectureSetSummary() {
        return lectureSetSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.contentType);
        // writeParcelable also records each summary's class name, so either summary may be null
        // and is read back as null.
        dest.writeParcelable(this.lectureSummary, flags);
        dest.writeParcelable(this.lectureSetSummary, flags);
    }

    public Goods() {
    }

    protected Goods(Parcel in) {
        this.id = in.readInt();
        this.contentType = in.readInt();
        // Each summary is read with its own class's loader so that the matching CREATOR can be
        // found.
        this.lectureSummary = in.readParcelable(Lecture.class.getClassLoader());
        this.lectureSetSummary = in.readParcelable(LectureSet.class.getClassLoader());
    }

    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public final Goods createFromParcel(Parcel source) {
            return new Goods(source);
        }

        @Override
        public final Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
