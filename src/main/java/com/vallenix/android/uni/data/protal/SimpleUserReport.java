package com.vallenix.android.uni.data.protal;

import com.vallenix.android.business.question.data.report.SimpleUserReportMeta;
import com.vallenix.android.common.data.BaseData;

/**
 * The user's report on a course: questions done, correct rate, days practised, the forecast
 * exam score (none until the server can make one) and when the report was last made.
 */
public class SimpleUserReport extends BaseData {

    private int answerCount;
    private double correctRate;
    private int exerciseDay;
    private Double forecastScore;
    private long updatedTime;

    public int getAnswerCount() {
        return answerCount;
    }

    public double getCorrectRate() {
        return correctRate;
    }

    public int getExerciseDay() {
        return exerciseDay;
    }

    public boolean hasForecastScore() {
        return forecastScore != null;
    }

    public double getForecastScore() {
        return forecastScore == null ? 0 : forecastScore;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * Takes the newer forecast score and time that the meta gives.
     */
    public void set(SimpleUserReportMeta meta) {
        forecastScore = meta.getForecastScore();
        updatedTime = meta.getUpdatedTime();
    }
}
