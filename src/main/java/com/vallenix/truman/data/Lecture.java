/*
 * Describes one lecture: its sale and play state, the teachers and lessons in it, and the user's
 * paid flag. It is filled from JSON and passed between components as a Parcelable. writeToParcel
 * and CREATOR must agree on the order of all eighteen fields. The two lists go through
 * Teacher.CREATOR and Episode.CREATOR, so each element is parcelled by its own type.
 */
package com.vallenix.truman.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * A lecture: a course of lessons that the user buys. salesStatus: -1 expired, 0 on sale, 1 sale
 * ended, 2 not yet on sale; playStatus: 0 not started, 1 playing, 2 finished, 3 expired;
 * playProgress counts the lessons played, its fraction being the share of the current one.
 */
public class Lecture extends BaseData implements Parcelable {

    private int id;
    private String title;
    private String desc;
    /**
     * price is a float, so an amount such as 9.9 is held as about 9.8999996; round it when showing
     * or comparing.
     */
    private float price;
    private long startTime;
    private long endTime;
    private int classHours;
    private List<Teacher> teachers;
    private List<Episode> episodes;
    private int salesStatus;
    private long startSaleTime;
    private long stopSaleTime;
    private int studentLimit;
    private int studentCount;
    private boolean paid;
    private boolean hasAddress;
    private int playStatus;
    /**
     * Under the class rule, a value of 2.5 reads as two lessons played plus half of the third.
     */
    private float playProgress;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public float getPrice() {
        return price;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getClassHours() {
        return classHours;
    }

    public List<Teacher> getTeachers() {
        return teachers;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    /**
     * The setter lets salesStatus change in place. A parcel made before the change keeps the old
     * value, because parcelling copies the fields.
     */
    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public long getStartSaleTime() {
        return startSaleTime;
    }

    public long getStopSaleTime() {
        return stopSaleTime;
    }

    public int getStudentLimit() {
        return studentLimit;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public boolean isPaid() {
        return paid;
    }

    /**
     * paid can also change in place, and a parcel already written still holds the value it had at
     * that time.
     */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public boolean isHasAddress() {
        return hasAddress;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public float getPlayProgress() {
        return playProgress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeFloat(price);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(classHours);
        // writeTypedList writes -1 for a null list and each element through its own writeToParcel.
        // createTypedArrayList reads -1 back as null, so a null list stays null.
        dest.writeTypedList(teachers);
        dest.writeTypedList(episodes);
        dest.writeInt(salesStatus);
        dest.writeLong(startSaleTime);
        dest.writeLong(stopSaleTime);
        dest.writeInt(studentLimit);
        dest.writeInt(studentCount);
        // Each flag goes as one byte, 1 for true and 0 for false, and is read back as true for any
        // non-zero byte.
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeByte((byte) (hasAddress ? 1 : 0));
        dest.writeInt(playStatus);
        dest.writeFloat(playProgress);
    }

    public static final Creator<Lecture> CREATOR = new Creator<Lecture>() {
        @Override
        public Lecture createFromParcel(Parcel in) {
            Lecture lecture = new Lecture();
            // Reads follow writeToParcel one by one. An added field must go in the same position
            // on both sides.
            lecture.id = in.readInt();
            lecture.title = in.readString();
            lecture.desc = in.readString();
            lecture.price = in.readFloat();
            lecture.startTime = in.readLong();
            lecture.endTime = in.readLong();
            lecture.classHours = in.readInt();
            lecture.teachers = in.createTypedArrayList(Teacher.CREATOR);
            // Episode.CREATOR rebuilds each lesson in the list, including its ticket from JSON
            // text.
            lecture.episodes = in.createTypedArrayList(Episode.CREATOR);
            lecture.salesStatus = in.readInt();
            lecture.startSaleTime = in.readLong();
            lecture.stopSaleTime = in.readLong();
            lecture.studentLimit = in.readInt();
            lecture.studentCount = in.readInt();
            // The byte-to-boolean reads sit between salesStatus and playStatus, matching where the
            // two bytes were written.
            lecture.paid = in.readByte() != 0;
            lecture.hasAddress = in.readByte() != 0;
            lecture.playStatus = in.readInt();
            lecture.playProgress = in.readFloat();
            return lecture;
        }

        @Override
        public Lecture[] newArray(int size) {
            return new Lecture[size];
        }
    };
}
