/*
 * Carries a teacher's profile as decoded data and lets it pass between Android components as a
 * Parcelable. writeToParcel writes the six fields in a fixed order, and CREATOR reads them back in
 * that same order into a new instance.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A teacher of lectures; score is out of 10.
 */
public class Teacher extends BaseData implements Parcelable {

    private int id;
    private String name;
    private String avatar;
    private String brief;
    private String desc;
    private float score;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBrief() {
        return brief;
    }

    public String getDesc() {
        return desc;
    }

    public float getScore() {
        return score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel must read in exactly this order, int then four strings then float; if
        // one side is reordered, every field after that point is read into the wrong place.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(brief);
        dest.writeString(desc);
        dest.writeFloat(score);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild a Teacher from a Parcel, and it
     * sets the private fields directly because the class has no setters.
     */
    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            Teacher teacher = new Teacher();
            teacher.id = in.readInt();
            teacher.name = in.readString();
            teacher.avatar = in.readString();
            teacher.brief = in.readString();
            teacher.desc = in.readString();
            teacher.score = in.readFloat();
            return teacher;
        }

        @Override
        public Teacher[] newArray(int size) {
            // Lets Parcel make typed arrays of the requested size when it unpacks several
            // teachers.
            return new Teacher[size];
        }
    };
}
