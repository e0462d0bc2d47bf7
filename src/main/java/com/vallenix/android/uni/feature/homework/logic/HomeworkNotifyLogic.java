package com.vallenix.android.uni.feature.homework.logic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.feature.homework.api.HomeworkListApi;
import com.vallenix.android.uni.feature.homework.api.LectureSummaryApi;
import com.vallenix.android.uni.feature.homework.data.LectureSummary;
import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * The "new homework" mark. The newest homework id the user has been shown is kept per course
 * set; checkNew asks the server for the newest one and sets the mark when it differs. Opening
 * the homework list clears the mark. Each change is announced with the local broadcast
 * "notification.homework".
 */
public class HomeworkNotifyLogic {
    public static final String ACTION_NOTIFICATION = "notification.homework";

    private static final String PREF_NAME = "homework.notify";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_LAST_ID = "last.id.";
    private static final int MAX_LECTURE_SIZE = 200;
    private static final int PAGE_SIZE = 20;

    private static HomeworkNotifyLogic instance;

    public static HomeworkNotifyLogic getInstance() {
        if (instance == null) {
            synchronized (HomeworkNotifyLogic.class) {
                if (instance == null) {
                    instance = new HomeworkNotifyLogic();
                }
            }
        }
        return instance;
    }

    private SharedPreferences pref() {
        return FbApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private String userKey(String key) {
        User user = UserLogic.getInstance().getLoginUser();
        return (user == null ? 0 : user.getId()) + "_" + key;
    }

    public boolean showNotification() {
        return pref().getBoolean(userKey(KEY_NOTIFICATION), false);
    }

    public void setNotification(boolean show) {
        boolean old = showNotification();
        pref().edit().putBoolean(userKey(KEY_NOTIFICATION), show).commit();
        if (old != show) {
            ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast(new Intent(ACTION_NOTIFICATION));
        }
    }

    /**
     * Keeps the newest homework id shown for the course set prefix, for the logged-in user when
     * perUser is set.
     */
    public void setLastId(String prefix, long id, boolean perUser) {
        String key = KEY_LAST_ID + prefix;
        pref().edit().putLong(perUser ? userKey(key) : key, id).commit();
    }

    public long getLastId(String prefix, boolean perUser) {
        String key = KEY_LAST_ID + prefix;
        return pref().getLong(perUser ? userKey(key) : key, 0);
    }

    /**
     * Only a logged-in user without a pending mark needs a check.
     */
    public boolean shouldCheckNew() {
        return UserLogic.getInstance().isUserLogin() && !showNotification();
    }

    /**
     * Reads the user's lectures, then the first page of their homework. The page replaces the
     * list's cache and the kept newest id (see HomeworkListApi); the mark is set when its newest
     * homework is not the one kept before.
     */
    public void checkNew() {
        final String prefix = CourseSetManager.getInstance().getCurrCourseSetPrefix();
        final long lastId = getLastId(prefix, true);
        new LectureSummaryApi(0, MAX_LECTURE_SIZE) {
            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                List<Long> lectureIds = new ArrayList<Long>();
                if (result != null && result.getDatas() != null) {
                    for (LectureSummary summary : result.getDatas()) {
                        lectureIds.add(summary.getId());
                    }
                }
                if (lectureIds.isEmpty()) {
                    return;
                }
                new HomeworkListApi(lectureIds, HomeworkListApi.INIT_PUBLISH_TIME, PAGE_SIZE) {
                    @Override
                    protected void onSuccess(List<UserHomework> homeworks) {
                        super.onSuccess(homeworks);
                        if (homeworks != null && homeworks.size() > 0
                                && homeworks.get(0).getHomework().getId() != lastId) {
                            setNotification(true);
                        }
                    }
                }.call(null);
            }
        }.call(null);
    }
}
