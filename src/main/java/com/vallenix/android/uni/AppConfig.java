package com.vallenix.android.uni;

import android.app.Activity;
import android.content.Context;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity;
import com.vallenix.android.uni.activity.portal.GwyHomeActivity;
import com.vallenix.android.uni.activity.portal.LoginActivity;
import com.vallenix.android.uni.activity.portal.UniHomeActivity;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Collections;
import java.util.List;

/**
 * This app's build: version, server and key screens.
 */
public class AppConfig extends FbAppConfig {

    private AppConfig(Context base) {
        super(base);
    }

    public static void init(Context context) {
        new AppConfig(context.getApplicationContext());
    }

    public static AppConfig getInstance() {
        return (AppConfig) FbAppConfig.getInstance();
    }

    @Override
    public String getVersionName() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public boolean isNotOnline() {
        return !"online".equals(BuildConfig.FLAVOR_server);
    }

    @Override
    public String getVendor() {
        return BuildConfig.FLAVOR_channel;
    }

    @Override
    public String getHost() {
        return TrumanUrl.getRootUrl().substring("http://".length());
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

    @Override
    public boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    public boolean isTest() {
        return isNotOnline();
    }

    public boolean isDevServer() {
        return "dev".equals(BuildConfig.FLAVOR_server);
    }

    /**
     * Whether this is the company's own app rather than a partner's.
     */
    public boolean isVallenix() {
        return true;
    }

    /**
     * Whether this is a beta build.
     */
    public boolean isInnerTest() {
        return BuildConfig.DEBUG;
    }

    public boolean isMkdsEnable() {
        return true;
    }

    /**
     * Whether users of this build choose among several exams.
     */
    public boolean isMultiQuiz() {
        return false;
    }

    /**
     * Whether this build offers more than its own course set.
     */
    public boolean isMultiCourseSet() {
        return false;
    }

    /**
     * This build's own course set: the server's entry for it (its courses and switches) once the
     * catalogue is loaded, else the preset.
     */
    public CourseSet getCourseSet() {
        CourseSet courseSet = CourseSetManager.getInstance().getCourseSet(BuildConfig.COURSE_SET_ID);
        return courseSet != null ? courseSet : getPresetCourseSet();
    }

    private CourseSet getPresetCourseSet() {
        return new CourseSet(BuildConfig.COURSE_SET_ID, getString(R.string.app_name), BuildConfig.COURSE_SET_PREFIX);
    }

    public int getCourseSetId() {
        return BuildConfig.COURSE_SET_ID;
    }

    public List<CourseSet> getCourseSetList() {
        return Collections.singletonList(getPresetCourseSet());
    }

    @Override
    public Class<? extends Activity> getImageActivityClass() {
        return ImageGalleryActivity.class;
    }

    /**
     * Who this app is, for the apps it opens.
     */
    public String getAppIndentity() {
        return BuildConfig.APPLICATION_ID;
    }

    @Override
    public Class<? extends Activity> getHomeActivityClass() {
        return isMultiCourseSet() ? GwyHomeActivity.class : UniHomeActivity.class;
    }

    @Override
    public Class<? extends Activity> getLoginActivityClass() {
        return LoginActivity.class;
    }
}
