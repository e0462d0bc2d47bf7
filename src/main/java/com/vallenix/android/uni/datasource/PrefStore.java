/*
 * Reads and writes the app's settings in the common preference store, each under a fixed key. Some
 * keys get a quiz id, course-set id, course id or tip name appended, which keeps one value per
 * item. The login user and the media tip are stored as JSON and come back null when parsing fails;
 * other values are plain ints, longs, strings and booleans with a default when unset. Each write
 * commits at once, so the value is saved when the setter returns.
 */
package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.dataSource.FbPrefStore;
import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.sikao.data.sikao.Tip;
import com.vallenix.android.uni.data.User;

/**
 * The app's own preferences.
 */
public class PrefStore extends FbPrefStore {

    private static final String KEY_LOGIN_USER = "login.user";
    private static final String KEY_CURRENT_COURSE_ID = "current.course.id";
    private static final String KEY_COURSE_SET_LIST = "course.set.list";
    private static final String KEY_CURRENT_COURSE_SET_ID = "current.course.set.id";
    /**
     * Ends with a dot because the quiz id is appended: quiz 7 is kept under quiz.courses.7.
     */
    private static final String KEY_QUIZ_COURSES = "quiz.courses.";
    private static final String KEY_REGISTER_START_TIMESTAMP = "register.start.timestamp";
    private static final String KEY_LAST_TIME_HOME_SYNC = "last.time.home.sync";
    private static final String KEY_SYDW_VISITED = "sydw.visited";
    private static final String KEY_COURSE_SET_QUIZ = "course.set.quiz.";
    private static final String KEY_TIP_SHOWED = "tip.showed.";
    /**
     * Per course: the choice for course 3 lives at optional.keypoint.3, which
     * clearOptionalKeypoint(3) removes.
     */
    private static final String KEY_OPTIONAL_KEYPOINT = "optional.keypoint.";
    private static final String KEY_COURSE_SET_OPTIONAL_KEYPOINT_COUNT = "course.set.optional.keypoint.count";
    private static final String KEY_COURSE_KEYPOINT_TREE = "course.keypoint.tree.";
    private static final String KEY_SETTING_INFO = "setting.info";
    private static final String KEY_SIKAO_MEDIA_TIP = "sikao.media.tip";

    private static PrefStore me;

    private PrefStore() {
    }

    /**
     * Creates the instance on the first call. The second check, inside the lock, stops two threads
     * that both saw null from each making one.
     */
    public static PrefStore getInstance() {
        if (me == null) {
            synchronized (PrefStore.class) {
                if (me == null) {
                    me = new PrefStore();
                }
            }
        }
        return me;
    }

    public User getLoginUser() {
        try {
            // A JsonException from a stored value that does not parse is logged, and the caller
            // gets null instead of the exception.
            return getJsonValueFromCommon(KEY_LOGIN_USER, User.class);
        } catch (JsonException e) {
            L.e(this, e);
            return null;
        }
    }

    public void setLoginUser(User user) {
        innerSaveJson(commonPreference(), KEY_LOGIN_USER, user);
    }

    public Tip getSikaoMediaTip() {
        try {
            return getJsonValueFromCommon(KEY_SIKAO_MEDIA_TIP, Tip.class);
        } catch (JsonException e) {
            L.e(this, e);
            return null;
        }
    }

    public void setSikaoMediaTip(Tip tip) {
        innerSaveJson(commonPreference(), KEY_SIKAO_MEDIA_TIP, tip);
    }

    public int getCurrentCourseId() {
        return commonPreference().getInt(KEY_CURRENT_COURSE_ID, 0);
    }

    public void setCurrentCourseId(int courseId) {
        commonPreference().edit().putInt(KEY_CURRENT_COURSE_ID, courseId).commit();
    }

    public String getCourseSetList() {
        return commonPreference().getString(KEY_COURSE_SET_LIST, null);
    }

    public void setCourseSetList(String json) {
        commonPreference().edit().putString(KEY_COURSE_SET_LIST, json).commit();
    }

    public int getCurrentCourseSetId() {
        // Defaults to -1 rather than 0, so a saved id of 0 can be told apart from no saved id.
        return commonPreference().getInt(KEY_CURRENT_COURSE_SET_ID, -1);
    }

    public void setCurrentCourseSetId(int courseSetId) {
        commonPreference().edit().putInt(KEY_CURRENT_COURSE_SET_ID, courseSetId).commit();
    }

    public String getQuizCourses(int quizId) {
        // Returns the raw JSON text saved for that quiz, or null when none was saved; the caller
        // parses it.
        return commonPreference().getString(KEY_QUIZ_COURSES + quizId, null);
    }

    public void setQuizCourses(int quizId, String json) {
        commonPreference().edit().putString(KEY_QUIZ_COURSES + quizId, json).commit();
    }

    public long getRegisterStartTimestamp() {
        return commonPreference().getLong(KEY_REGISTER_START_TIMESTAMP, 0);
    }

    public void setRegisterStartTimestamp(long time) {
        commonPreference().edit().putLong(KEY_REGISTER_START_TIMESTAMP, time).commit();
    }

    public long getLastTimeHomeSync() {
        return commonPreference().getLong(KEY_LAST_TIME_HOME_SYNC, 0);
    }

    public void setLastTimeHomeSync(long time) {
        commonPreference().edit().putLong(KEY_LAST_TIME_HOME_SYNC, time).commit();
    }

    /**
     * The user has seen the public-institution course set (id 100).
     */
    public void visitSydw() {
        commonPreference().edit().putBoolean(KEY_SYDW_VISITED, true).commit();
    }

    public boolean isSydwVisited() {
        return commonPreference().getBoolean(KEY_SYDW_VISITED, false);
    }

    public String getCourseSetQuiz(int courseSetId) {
        return commonPreference().getString(KEY_COURSE_SET_QUIZ + courseSetId, null);
    }

    /**
     * Whether the one-time tip (a guide) of that name was shown already.
     */
    public boolean isTipShowed(String tip) {
        // The tip name is appended to the key, so each tip has its own flag. setTipShowed only
        // ever sets it to true, and this class never sets it back.
        return commonPreference().getBoolean(KEY_TIP_SHOWED + tip, false);
    }

    public void setTipShowed(String tip) {
        commonPreference().edit().putBoolean(KEY_TIP_SHOWED + tip, true).commit();
    }

    /**
     * Forgets the keypoints the user chose in the course.
     */
    public void clearOptionalKeypoint(int courseId) {
        // remove drops the key entirely, so later reads get the store's default for an absent key,
        // not an empty value.
        commonPreference().edit().remove(KEY_OPTIONAL_KEYPOINT + courseId).commit();
    }

    public void clearCourseSetOptionalKeypointCount() {
        // This key has no id appended, so one call forgets the count for every course set at once.
        commonPreference().edit().remove(KEY_COURSE_SET_OPTIONAL_KEYPOINT_COUNT).commit();
    }

    /**
     * Forgets the keypoint tree kept for the course.
     */
    public void clearCourseKeypointTree(int courseId) {
        // Only the tree of that course is dropped; trees kept under other course ids stay.
        commonPreference().edit().remove(KEY_COURSE_KEYPOINT_TREE + courseId).commit();
    }

    /**
     * Forgets the user's settings of the exam.
     */
    public void clearSettingInfo() {
        commonPreference().edit().remove(KEY_SETTING_INFO).commit();
    }
}
