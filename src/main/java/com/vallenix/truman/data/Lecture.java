package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * A lecture: a course of lessons that the user buys.
 */
public class Lecture extends BaseData implements Parcelable {

    private int id;
    private String title;
    /**
     * In yuan; 0 is free.
     */
    private float price;
    /**
     * Whether buying it ships something, so the order needs a delivery address.
     */
    private boolean hasAddress;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public float getPrice() {
        return price;
    }

    public boolean isHasAddress() {
        return hasAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeFloat(price);
        dest.writeInt(hasAddress ? 1 : 0);
    }

    public static final Creator<Lecture> CREATOR = new Creator<Lecture>() {
        @Override
        public Lecture createFromParcel(Parcel in) {
            Lecture lecture = new Lecture();
            lecture.id = in.readInt();
            lecture.title = in.readString();
            lecture.price = in.readFloat();
            lecture.hasAddress = in.readInt() == 1;
            return lecture;
        }

        @Override
        public Lecture[] newArray(int size) {
            return new Lecture[size];
        }
    };
}
