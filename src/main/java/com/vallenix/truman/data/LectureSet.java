/*
 * Represents a lecture set with its title, tag, enrolment numbers, price range, sale status, class
 * and sale times and teachers, and can be passed through a Parcel. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. A new field must go at the same place
 * in both methods, or every later value is read into the wrong field. Only saleStatus has a
 * setter, and all the other fields have only getters.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * 系列课.
 */
public class LectureSet extends BaseData implements Parcelable {

    /* saleStatus */
    public static final int SALE_STATUS_EXPIRED = -1;
    public static final int SALE_STATUS_AVAILABLE = 0;
    public static final int SALE_STATUS_END = 1;
    public static final int SALE_STATUS_PREPARED = 2;

    private int id;
    // title of lecture set
    private String title;
    private String tag;
    private int studentLimit;
    private int studentCount;
    private float floorPrice;
    private float topPrice;

    /**
     * Holds one of the SALE_STATUS_ constants above; setSaleStatus lets callers replace the value
     * after the object is built.
     */
    private int saleStatus;
    // class start time
    private long classStartTime;
    // class stop time
    private long classStopTime;
    // goods start sale time
    private long startSaleTime;
    // goods stop sale time
    private long stopSaleTime;
    // teachers
    private List<Teacher> teachers;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public int getStudentLimit() {
        return studentLimit;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public float getFloorPrice() {
        return floorPrice;
    }

    public float getTopPrice() {
        return topPrice;
    }

    public void setSaleStatus(int saleStatus) {
        this.saleStatus = saleStatus;
    }

    public int getSaleStatus() {
        return saleStatus;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public long getStartSaleTime() {
        return startSaleTime;
    }

    public long getStopSaleTime() {
        return stopSaleTime;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    /**
     * Leaves every field at its default value: zeros for the numbers and null for the strings and
     * the teacher list.
     */
    public LectureSet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeInt(this.studentLimit);
        dest.writeInt(this.studentCount);
        dest.writeFloat(this.floorPrice);
        dest.writeFloat(this.topPrice);
        dest.writeInt(this.saleStatus);
        dest.writeLong(this.classStartTime);
        dest.writeLong(this.classStopTime);
        dest.writeLong(this.startSaleTime);
        dest.writeLong(this.stopSaleTime);
        // writeTypedList writes the list size and then each Teacher, or -1 for a null list, so a
        // null teachers list comes back as null, not as an empty list.
        dest.writeTypedList(teachers);
    }

    protected LectureSet(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.tag = in.readString();
        this.studentLimit = in.readInt();
        this.studentCount = in.readInt();
        this.floorPrice = in.readFloat();
        this.topPrice = in.readFloat();
        this.saleStatus = in.readInt();
        this.classStartTime = in.readLong();
        this.classStopTime = in.readLong();
        this.startSaleTime = in.readLong();
        this.stopSaleTime = in.readLong();
        // Teacher.CREATOR rebuilds each element; the list is read last because writeToParcel
        // writes it last.
        this.teachers = in.createTypedArrayList(Teacher.CREATOR);
    }

    /**
     * The Parcel API looks up this CREATOR to rebuild a LectureSet through the protected Parcel
     * constructor, and to allocate arrays of the given size.
     */
    public static final Parcelable.Creator<LectureSet> CREATOR = new Parcelable.Creator<LectureSet>() {
        @Override
        public final LectureSet createFromParcel(Parcel source) {
            return new LectureSet(source);
        }

        @Override
        public final LectureSet[] newArray(int size) {
            return new LectureSet[size];
        }
    };
}
