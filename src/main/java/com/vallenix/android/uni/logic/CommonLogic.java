package com.vallenix.android.uni.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.data.VersionInfo;

/**
 * Small facts about how the user uses the app: the guides they acknowledged, the exercises they
 * submitted, the newest version they were told about.
 */
public class CommonLogic {

    private static final String PREF_NAME = "common.logic";
    private static final int PROMOTION_EXERCISE_COUNT = 5;
    private static final CommonLogic INSTANCE = new CommonLogic();

    public static CommonLogic getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isTemplatePracticeGuideIKnow() {
        return preferences().getBoolean("guide.template.practice", false);
    }

    public void setTemplatePracticeGuideIKnow() {
        preferences().edit().putBoolean("guide.template.practice", true).commit();
    }

    public boolean isPoliticsHotGuideIKnow() {
        return preferences().getBoolean("guide.politics.hot", false);
    }

    public void setPoliticsHotGuideIKnow() {
        preferences().edit().putBoolean("guide.politics.hot", true).commit();
    }

    public void onExerciseCommitted() {
        preferences().edit().putInt("exercise.commit.count", preferences().getInt("exercise.commit.count", 0) + 1).commit();
    }

    /**
     * True once, when the user has submitted enough exercises to be asked for a rating.
     */
    public boolean checkCommitExercisePromotion() {
        if (preferences().getBoolean("promotion.shown", false)
                || preferences().getInt("exercise.commit.count", 0) < PROMOTION_EXERCISE_COUNT) {
            return false;
        }
        preferences().edit().putBoolean("promotion.shown", true).commit();
        return true;
    }

    /**
     * Tells about a newer version once per version.
     */
    public void checkNotifyLatestVersionChanged(VersionInfo versionInfo) {
        if (versionInfo == null || !versionInfo.hasNewVersion()
                || versionInfo.getCurrentVersion().equals(preferences().getString("version.notified", null))) {
            return;
        }
        preferences().edit().putString("version.notified", versionInfo.getCurrentVersion()).commit();
        FbRuntime.getInstance().showClientUpdateNotification();
    }
}
