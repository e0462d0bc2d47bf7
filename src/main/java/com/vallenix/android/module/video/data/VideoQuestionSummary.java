/*
 * Lets a question summary pass through a Parcel without content: writeToParcel writes nothing, and
 * createFromParcel returns a new summary from the no-argument constructor, so each unparcelled
 * summary is a fresh instance.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * The summary of the answers to an in-class question.
 */
public class VideoQuestionSummary extends BaseData implements Parcelable {

    public VideoQuestionSummary() {
    }

    /**
     * Zero: no file descriptors in the parcel content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VideoQuestionSummary> CREATOR = new Creator<VideoQuestionSummary>() {
        @Override
        public VideoQuestionSummary createFromParcel(Parcel source) {
            return new VideoQuestionSummary();
        }

        @Override
        public VideoQuestionSummary[] newArray(int size) {
            return new VideoQuestionSummary[size];
        }
    };
}
