/*
 * Logs usage events through the base statistics class under page, event and label names. A single
 * lazily made instance is shared by the app. Each helper builds a label and calls logEvent.
 */
package com.vallenix.android.uni.util;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.util.FbStatistics;
import com.vallenix.android.uni.logic.CourseSetManager;

/**
 * The app's own usage events, by screen and button.
 */
public class Statistics extends FbStatistics {

    private static Statistics instance;

    private Statistics() {
        super(FbApplication.getInstance());
    }

    /**
     * Made on first use, with the inner check under the class lock so that two threads starting at
     * once make only one instance.
     */
    public static Statistics getInstance() {
        if (instance == null) {
            synchronized (Statistics.class) {
                if (instance == null) {
                    instance = new Statistics();
                }
            }
        }
        return instance;
    }

    @Override
    protected String getCourseSet() {
        // Hands the base class the prefix of the current course set.
        return CourseSetManager.getInstance().getCurrCourseSetPrefix();
    }

    public void logButtonClick(String page, String button) {
        logEvent(page, "button_click", button);
    }

    public void logApiError(String page) {
        // The page name is used both as the page and as the label.
        logEvent(page, "api_error", page);
    }

    public void logHomeButtonClick(String button) {
        logButtonClick("首页", button);
    }

    public void logHomeSubjectPracticeClick(boolean expired, boolean disabled, int level) {
        // Joins the three values with underscores, so expired true, disabled false and level 2
        // give "true_false_2".
        logEvent("首页", "subject_practice", expired + "_" + disabled + "_" + level);
    }

    public void logHomeSubjectBrowseClick(boolean expired, boolean disabled, int level) {
        logEvent("首页", "subject_browse", expired + "_" + disabled + "_" + level);
    }

    public void logHomeDialogButtonClick(String button) {
        logEvent("首页", "dialog_button_click", button);
    }

    public void logAlarmAlertOpen(String label) {
        logEvent("闹钟", "open", label);
    }

    public void logAlarmAlertClick(String button) {
        logButtonClick("闹钟", button);
    }
}
