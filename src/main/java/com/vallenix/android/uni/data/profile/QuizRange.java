package com.vallenix.android.uni.data.profile;

/**
 * The question ranges of the user's exam: those offered, and those the user practises.
 */
public class QuizRange {

    private Range[] ranges;
    private QuestionRange[] defaultRanges;

    public Range[] getRanges() {
        return ranges == null ? new Range[0] : ranges;
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public QuestionRange[] getDefaultRanges() {
        return defaultRanges == null ? new QuestionRange[0] : defaultRanges;
    }
}
