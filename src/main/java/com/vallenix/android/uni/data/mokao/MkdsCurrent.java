/*
 * Carries the mock exams running now, each with its id, course, subject, period and two status
 * flags, and lets both the list and each entry pass through a Parcel. The outer writeToParcel
 * writes the list as a typed list, each entry through JamsEntity.writeToParcel, and the outer
 * CREATOR rebuilds it with JamsEntity.CREATOR, so the nested class's write and read must agree on
 * one field order. getJams never returns null: a missing list becomes an empty one that is kept.
 */
package com.vallenix.android.uni.data.mokao;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * The mock exams ("jams") running now, one per course, with whether the user has started
 * (created) and submitted each.
 */
public class MkdsCurrent extends BaseData implements Parcelable {

    private List<JamsEntity> jams;

    public List<JamsEntity> getJams() {
        // The empty list is stored in the field, so items a caller adds to it stay with this
        // object.
        if (jams == null) {
            jams = new ArrayList<JamsEntity>();
        }
        return jams;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through getJams, so a null list is written as an empty one and the reading side
        // gets an empty list, not null.
        dest.writeTypedList(getJams());
    }

    public static final Creator<MkdsCurrent> CREATOR = new Creator<MkdsCurrent>() {
        @Override
        public MkdsCurrent createFromParcel(Parcel source) {
            MkdsCurrent current = new MkdsCurrent();
            // Sets the private field directly; createTypedArrayList builds each entry with
            // JamsEntity.CREATOR.
            current.jams = source.createTypedArrayList(JamsEntity.CREATOR);
            return current;
        }

        @Override
        public MkdsCurrent[] newArray(int size) {
            return new MkdsCurrent[size];
        }
    };

    /**
     * One running mock exam. Times are server times in milliseconds.
     */
    public static class JamsEntity extends BaseData implements Parcelable {

        private int id;
        private int courseId;
        private String coursePrefix;
        private String subject;
        private long startTime;
        private long endTime;
        private boolean jamCreated;
        private boolean jamSubmitted;

        public int getId() {
            return id;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getCoursePrefix() {
            return coursePrefix;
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

        /**
         * Whether the user has started this exam, so that its exercise exists.
         */
        public boolean getJamCreated() {
            return jamCreated;
        }

        public boolean getJamSubmitted() {
            return jamSubmitted;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(courseId);
            dest.writeString(coursePrefix);
            dest.writeString(subject);
            dest.writeLong(startTime);
            dest.writeLong(endTime);
            // Flags go as 1 or 0 ints and are read back by comparing with 1.
            dest.writeInt(jamCreated ? 1 : 0);
            dest.writeInt(jamSubmitted ? 1 : 0);
        }

        public static final Creator<JamsEntity> CREATOR = new Creator<JamsEntity>() {
            @Override
            public JamsEntity createFromParcel(Parcel source) {
                // Reads in the order writeToParcel writes: two ints, two strings, two longs, then
                // two flag ints. A change to one order needs the same change to the other, or
                // every later field gets the wrong value.
                JamsEntity jam = new JamsEntity();
                jam.id = source.readInt();
                jam.courseId = source.readInt();
                jam.coursePrefix = source.readString();
                jam.subject = source.readString();
                jam.startTime = source.readLong();
                jam.endTime = source.readLong();
                jam.jamCreated = source.readInt() == 1;
                jam.jamSubmitted = source.readInt() == 1;
                return jam;
            }

            @Override
            public JamsEntity[] newArray(int size) {
                return new JamsEntity[size];
            }
        };
    }
}
