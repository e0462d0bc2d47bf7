package com.vallenix.android.question.common.data.shenlun.report;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The marked report of an essay exercise: score against the full mark, how the paper's takers
 * scored, the time used, per question a diagnosis (reportType 1) or an analysis (reportType 2),
 * the abilities shown, and whether a video goes through the paper.
 */
public class ShenlunExerciseReport extends BaseData {

    /**
     * How the takers of a mock exam scored.
     */
    public static class JamStat extends BaseData {
        private double highestScore;
        private double avgScore;

        public double getHighestScore() {
            return highestScore;
        }

        public double getAvgScore() {
            return avgScore;
        }
    }

    /**
     * One ability the essay is marked on, with the score it got.
     */
    public static class Capacity extends BaseData {
        private String name;
        private double score;
        private double fullMark;

        public String getName() {
            return name;
        }

        public double getScore() {
            return score;
        }

        public double getFullMark() {
            return fullMark;
        }
    }

    private long id;
    private String name;
    private int type;
    private int reportType;
    private long createdTime;
    private long paperId;
    private double paperScoreRank;
    private double score;
    private double fullMark;
    private double paperHighestScore;
    private double paperAverageScore;
    private JamStat jamStat;
    private QuestionDiagnose[] diagnoses;
    private QuestionAnalysis[] analyses;
    private int answerCount;
    private long elapsedTime;
    private long presetTime;
    private List<Capacity> keypoints;
    private boolean hasVideo;
    private transient Episode video;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getReportType() {
        return reportType;
    }

    /**
     * When the exercise was handed in (milliseconds).
     */
    public long getCreatedTime() {
        return createdTime;
    }

    public long getPaperId() {
        return paperId;
    }

    /**
     * The share of the paper's takers this score beat (percent).
     */
    public double getPaperScoreRank() {
        return paperScoreRank;
    }

    public double getScore() {
        return score;
    }

    public double getDFullMark() {
        return fullMark;
    }

    public double getPaperHighestScore() {
        return paperHighestScore;
    }

    public double getPaperAverageScore() {
        return paperAverageScore;
    }

    public JamStat getJamStat() {
        return jamStat;
    }

    public QuestionDiagnose[] getDiagnoses() {
        return diagnoses;
    }

    public QuestionAnalysis[] getAnalyses() {
        return analyses;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    /**
     * Seconds used.
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Seconds allowed (mock exams).
     */
    public long getPresetTime() {
        return presetTime;
    }

    public List<Capacity> getKeypoints() {
        return keypoints;
    }

    public boolean hasVideo() {
        return hasVideo;
    }

    public Episode getVideo() {
        return video;
    }

    public void setVideo(Episode video) {
        this.video = video;
    }
}
