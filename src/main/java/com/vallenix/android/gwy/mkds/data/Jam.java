/*
 * Holds one mock exam and moves it between components as a Parcelable: writeToParcel writes the
 * six fields and the Parcel constructor reads them back in the same order.
 */
package com.vallenix.android.gwy.mkds.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A mock exam ("jam"): its subject, when it runs (ms since the epoch), the text of the enrolment
 * share, and whether members get a full report of it.
 */
public class Jam implements Parcelable {

    private int id;
    private String subject;
    private long startTime;
    private long endTime;
    private String enrollShareText;
    private boolean memberReport;

    public int getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEnrollShareText() {
        return enrollShareText;
    }

    public boolean hasMemberReport() {
        return memberReport;
    }

    /**
     * A Parcel holds values without names, so this read order must match writeToParcel exactly; a
     * change to one needs the same change to the other.
     */
    protected Jam(Parcel in) {
        id = in.readInt();
        subject = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        enrollShareText = in.readString();
        // A byte stands for the boolean: 1 for true, 0 for false, and any nonzero byte reads as
        // true.
        memberReport = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(subject);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(enrollShareText);
        dest.writeByte((byte) (memberReport ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild Jam objects and arrays from a parcel.
     */
    public static final Creator<Jam> CREATOR = new Creator<Jam>() {
        @Override
        public Jam createFromParcel(Parcel in) {
            return new Jam(in);
        }

        @Override
        public Jam[] newArray(int size) {
            return new Jam[size];
        }
    };
}
