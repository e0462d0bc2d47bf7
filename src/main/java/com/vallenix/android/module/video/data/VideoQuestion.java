/*
 * Describes one in-class quiz question, with its type, answering status, option count and correct
 * options, and grades submitted answers against it. isCorrectAnswer compares a submitted set with
 * the correct set after sorting both. The class moves between components as a Parcelable whose
 * read and write orders must match.
 */
package com.vallenix.android.module.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

import java.util.Arrays;

import unnamed.ArrayUtils;

/**
 * 直播课程问题
 */

public class VideoQuestion extends BaseData implements Parcelable {
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_MULTI = 2;

    public static final int STATUS_ANSWERING =1;
    public static final int STATUS_ANSWER_END =2;

    // 问题ID
    public long questionId;
    // 类型 1.单选 2.多选
    public int type;
    // 答题状态 1.答题中 2.答题结束
    public int status = STATUS_ANSWERING;
    // 问题选项个数
    public int optionNum;
    // 正确答案选项
    public int[] correctOptions;

    public VideoQuestion() {
    }

    public VideoQuestion(long questionId, int type, int status, int optionNum, int[] correctOptions) {
        this.questionId = questionId;
        this.type = type;
        this.status = status;
        this.optionNum = optionNum;
        // Stores the array reference as given, so sorting in isCorrectAnswer also reorders the
        // caller's array.
        this.correctOptions = correctOptions;
    }

    public boolean isAnswering() {
        return STATUS_ANSWERING == status;
    }

    public boolean isEndAnswer() {
        return STATUS_ANSWER_END == status;
    }

    public boolean isSingleOption() {
        return  TYPE_SINGLE == type;
    }

    public boolean isCorrectOption(int option) {
        // Scans the correct options linearly; a match with any of them makes the option correct.
        for (int c : correctOptions) {
            if (option == c) {
                return true;
            }
        }
        return false;
    }

    public boolean isCorrectAnswer(int[] answer) {
        // An answer must match the correct set with equal length. Empty or length-mismatched
        // answers fail; otherwise both arrays are sorted in place and compared slot by slot. So
        // {3, 1} against correct {1, 3} passes, while {1, 1} against {1, 2} fails at the second
        // slot.
        if (ArrayUtils.isEmpty(answer)) {
            return false;
        }
        if(correctOptions.length!=answer.length) {
            return false;
        }

        Arrays.sort(correctOptions);
        Arrays.sort(answer);

        for (int i=0;i<correctOptions.length;i++) {
            if (correctOptions[i]!=answer[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status is written so an unparcelled question keeps its answering state.
        dest.writeLong(this.questionId);
        dest.writeInt(this.type);
        dest.writeInt(this.status);
        dest.writeInt(this.optionNum);
        dest.writeIntArray(this.correctOptions);
    }

    /**
     * Reads in the same order writeToParcel writes: id, type, status, option count, correct options.
     */
    public VideoQuestion(Parcel in) {
        this.questionId = in.readLong();
        this.type = in.readInt();
        this.status = in.readInt();
        this.optionNum = in.readInt();
        this.correctOptions = in.createIntArray();
    }

    /**
     * Lets Parcel rebuild questions through the Parcel constructor.
     */
    public static final Creator<VideoQuestion> CREATOR = new Creator<VideoQuestion>() {
        @Override
        public VideoQuestion createFromParcel(Parcel source) {
            return new VideoQuestion(source);
        }

        @Override
        public VideoQuestion[] newArray(int size) {
            return new VideoQuestion[size];
        }
    };


}
