package com.vallenix.android.business.question.data.report;

/**
 * The head of the user's report on a course, cheaper to ask for than the report: its forecast
 * exam score (null when there is none) and when it was last made.
 */
public class SimpleUserReportMeta {

    private Double forecastScore;
    private long updatedTime;

    public Double getForecastScore() {
        return forecastScore;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }
}
