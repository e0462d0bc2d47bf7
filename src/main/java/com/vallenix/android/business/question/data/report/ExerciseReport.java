package com.vallenix.android.business.question.data.report;

import java.util.List;

/**
 * The report of a finished exercise: the score, the share of takers it beat (percent), the page
 * that shows it for sharing, and the mock exam it belongs to, if any.
 */
public class ExerciseReport {

    /**
     * The mock exam ("jam") statistics of the report.
     */
    public static class JamStat {
        private int jamId;

        public int getJamId() {
            return jamId;
        }
    }

    private double score;
    private double scoreRank;
    private String shareUrl;
    private JamStat jamStat;
    private List<ExerciseKeypointReport> keypoints;

    public double getScore() {
        return score;
    }

    public double getScoreRank() {
        return scoreRank;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public JamStat getJamStat() {
        return jamStat;
    }

    /**
     * How the exercise went per keypoint, as a tree.
     */
    public List<ExerciseKeypointReport> getKeypoints() {
        return keypoints;
    }
}
