/*
 * Carries the positions a user enrolled for as a list of JamEnrollPositionMeta, and moves it
 * between Android components as a Parcel. The list is written and read as a typed list through the
 * nested type's CREATOR. A null list written here comes back as null.
 */
package com.vallenix.android.gwy.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The position(s) a user enrolled for in a mock exam.
 */
public class JamEnrollPosition implements Parcelable {

    /**
     * Null until set or read from a Parcel.
     */
    private ArrayList<JamEnrollPositionMeta> metas;

    public JamEnrollPosition() {
    }

    public List<JamEnrollPositionMeta> getMetas() {
        return metas;
    }

    public void setMetas(List<JamEnrollPositionMeta> metas) {
        // Copies the caller's list, so later changes to it don't reach this object. getMetas hands
        // out this held copy itself.
        this.metas = metas == null ? null : new ArrayList<>(metas);
    }

    protected JamEnrollPosition(Parcel in) {
        // Must read what writeToParcel writes, in the same order.
        metas = in.createTypedArrayList(JamEnrollPositionMeta.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(metas);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JamEnrollPosition> CREATOR = new Creator<JamEnrollPosition>() {
        @Override
        public JamEnrollPosition createFromParcel(Parcel in) {
            return new JamEnrollPosition(in);
        }

        @Override
        public JamEnrollPosition[] newArray(int size) {
            return new JamEnrollPosition[size];
        }
    };
}
