package com.vallenix.android.uni.synchronize;

import android.app.Activity;

import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.api.CourseSetListApi;
import com.vallenix.android.uni.logic.CourseManager;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Brings the user's data up to date: the course-set catalogue, the user and the courses of their
 * exam, and, when asked, whether a newer app is out. After a login it then opens home in place of the open screens.
 */
public class HomeSynchronizer {

    public static void updateAndCheckAll(Activity activity, boolean toHome) {
        updateAndCheckAll(activity, toHome, true);
    }

    public static void updateAndCheckAll(Activity activity, boolean toHome, boolean checkVersion) {
        if (checkVersion) {
            FbRuntime.getInstance().checkClientUpdate();
        }
        new CourseSetListApi().call(null);
        CourseManager.getInstance().reloadUserAndCourseList();
        if (toHome) {
            ActivityUtils.toHomeWithFinishAll(((FbActivity) activity).getContextDelegate(), activity);
        }
    }
}
