/*
 * Copies a course's id, name and feature flags into a value that cannot change and can travel
 * between Android components as a Parcelable. buildConfig is the way in from a CourseWithConfig.
 * writeToParcel and CREATOR move the value across a Parcel, writing and reading the same six
 * fields in the same order.
 */
package com.vallenix.android.uni.data.course;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the screens show of a course: its name and which kinds of practice it offers.
 */
public class CourseConfig implements Parcelable {

    private final int id;
    private final String name;
    private final boolean hidden;
    private final boolean smart;
    private final boolean quick;
    private final boolean giant;

    /**
     * Private, so instances come only from buildConfig or from CREATOR.
     */
    private CourseConfig(int id, String name, boolean hidden, boolean smart, boolean quick, boolean giant) {
        this.id = id;
        this.name = name;
        this.hidden = hidden;
        this.smart = smart;
        this.quick = quick;
        this.giant = giant;
    }

    public static CourseConfig buildConfig(CourseWithConfig course) {
        return new CourseConfig(course.getId(), course.getName(), course.isHidden(), course.isSmart(),
                course.isQuick(), course.isGiant());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getHidden() {
        return hidden;
    }

    public boolean hasSmart() {
        return smart;
    }

    public boolean hasQuick() {
        return quick;
    }

    public boolean hasGiant() {
        return giant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        // Each boolean goes as an int, 1 for true and 0 for false; CREATOR reads any value other
        // than 1 as false.
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(smart ? 1 : 0);
        dest.writeInt(quick ? 1 : 0);
        dest.writeInt(giant ? 1 : 0);
    }

    public static final Creator<CourseConfig> CREATOR = new Creator<CourseConfig>() {
        @Override
        public CourseConfig createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the parameter order id,
            // name, hidden, smart, quick, giant, which matches the write order; reordering either
            // side shifts every later value.
            return new CourseConfig(in.readInt(), in.readString(), in.readInt() == 1, in.readInt() == 1,
                    in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public CourseConfig[] newArray(int size) {
            return new CourseConfig[size];
        }
    };
}
