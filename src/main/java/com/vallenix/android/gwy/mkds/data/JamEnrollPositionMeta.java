/*
 * A single position (numeric id, string id and name) that can travel in a Parcel, as an element of
 * JamEnrollPosition's list. The Parcel constructor reads the three fields in exactly the order
 * writeToParcel writes them: long, then two strings. Reordering one side without the other shifts
 * every later value. Only the name has a getter here.
 */
package com.vallenix.android.gwy.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One position (a post applied for) in a mock exam enrolment.
 */
public class JamEnrollPositionMeta implements Parcelable {

    private long positionId;
    private String positionIdStr;
    private String positionName;

    public JamEnrollPositionMeta() {
    }

    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    public void setPositionIdStr(String positionIdStr) {
        this.positionIdStr = positionIdStr;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    protected JamEnrollPositionMeta(Parcel in) {
        // Order must match writeToParcel: positionId, positionIdStr, positionName.
        positionId = in.readLong();
        positionIdStr = in.readString();
        positionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later has to be written here and read in the constructor at the same
        // position.
        dest.writeLong(positionId);
        dest.writeString(positionIdStr);
        dest.writeString(positionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JamEnrollPositionMeta> CREATOR = new Creator<JamEnrollPositionMeta>() {
        @Override
        public JamEnrollPositionMeta createFromParcel(Parcel in) {
            return new JamEnrollPositionMeta(in);
        }

        @Override
        public JamEnrollPositionMeta[] newArray(int size) {
            return new JamEnrollPositionMeta[size];
        }
    };
}
