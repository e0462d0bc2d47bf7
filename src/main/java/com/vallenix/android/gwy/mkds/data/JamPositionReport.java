/*
 * Holds a position name with a rank and a total, and carries them in a Parcel. The only
 * constructor reads from a Parcel. It reads a string and two ints in the order writeToParcel
 * writes them. The fields have getters only, so nothing shown changes them after they are read.
 */
package com.vallenix.android.gwy.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a user's mock exam score stands among those enrolled for the same position.
 */
public class JamPositionReport implements Parcelable {

    private String positionName;
    private int rank;
    private int total;

    public String getPositionName() {
        return positionName;
    }

    public int getRank() {
        return rank;
    }

    public int getTotal() {
        return total;
    }

    protected JamPositionReport(Parcel in) {
        // Reads the name, rank, then total. This matches writeToParcel and must stay in step with
        // it.
        positionName = in.readString();
        rank = in.readInt();
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionName);
        dest.writeInt(rank);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JamPositionReport> CREATOR = new Creator<JamPositionReport>() {
        @Override
        public JamPositionReport createFromParcel(Parcel in) {
            return new JamPositionReport(in);
        }

        @Override
        public JamPositionReport[] newArray(int size) {
            return new JamPositionReport[size];
        }
    };
}
