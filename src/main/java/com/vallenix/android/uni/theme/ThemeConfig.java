/*
 * Keeps a single lazily created set of the activity classes whose screens take the app theme. The
 * first call to getInstance creates the object and fills the set, and later calls return that same
 * object. isThemable answers by exact runtime class, so a caller can ask about any activity.
 */
package com.vallenix.android.uni.theme;

import android.app.Activity;

import com.vallenix.android.uni.activity.mokao.MkdsQuestionActivity;
import com.vallenix.android.uni.activity.mokao.MkdsReportActivity;
import com.vallenix.android.uni.activity.mokao.MkdsSolutionActivity;
import com.vallenix.android.uni.activity.portal.UserReportActivity;
import com.vallenix.android.uni.activity.question.CollectSolutionActivity;
import com.vallenix.android.uni.activity.question.GiantSolutionActivity;
import com.vallenix.android.uni.activity.question.NoteEditActivity;
import com.vallenix.android.uni.activity.question.NoteSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.activity.question.SolutionActivity;
import com.vallenix.android.uni.activity.question.WrongSolutionActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkQuestionActivity;
import com.vallenix.android.uni.feature.homework.activity.HomeworkReportActivity;

import java.util.HashSet;
import java.util.Set;

public class ThemeConfig {
    /**
     * Shared instance; it stays null until the first getInstance call.
     */
    private static ThemeConfig instance;
    /**
     * Holds the exact classes that count as themable; it is filled only by buildConfig.
     */
    private Set<Class<?>> themableActivities;

    public static ThemeConfig getInstance() {
        if (instance == null) {
            instance = new ThemeConfig();
            // The set must be built before the instance is returned, because isThemable reads it
            // without a null check.
            instance.buildConfig();
        }
        return instance;
    }

    private void buildConfig() {
        themableActivities = new HashSet<Class<?>>();
        themableActivities.add(QuestionActivity.class);
        themableActivities.add(MkdsQuestionActivity.class);
        themableActivities.add(SolutionActivity.class);
        themableActivities.add(MkdsSolutionActivity.class);
        themableActivities.add(NoteEditActivity.class);
        themableActivities.add(UserReportActivity.class);
        themableActivities.add(ReportActivity.class);
        themableActivities.add(MkdsReportActivity.class);
        themableActivities.add(WrongSolutionActivity.class);
        themableActivities.add(NoteSolutionActivity.class);
        themableActivities.add(CollectSolutionActivity.class);
        themableActivities.add(GiantSolutionActivity.class);

        themableActivities.add(HomeworkQuestionActivity.class);
        themableActivities.add(HomeworkReportActivity.class);

    }


    public boolean isThemable(Activity activity) {
        // The match is on the exact class, so a subclass of a listed activity returns false unless
        // that subclass is added in buildConfig as well.
        return themableActivities.contains(activity.getClass());
    }

}
