/*
 * Holds the list of course configurations for the user's quiz and tracks which course is current,
 * saving the current course id in the preference store. Loads start from loadIfNoCache,
 * forceReloadCourse, reloadKeypointTree or reloadUserAndCourseList. The async paths fetch on a
 * background thread, then pass a non-empty result to setCourses, which rebuilds the configs and
 * looks up the saved course id again. Listeners hear start, then success only when courses were
 * set, then end once the attempt finishes, so a loading indicator can be shown and hidden.
 */
package com.vallenix.android.uni.logic;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.vallenix.android.common.util.CollectionUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.course.CourseWithConfig;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;

import java.util.ArrayList;

public class CourseManager {
    /**
     * Milliseconds, used only by reloadKeypointTree.
     */
    private static final int MIN_RELOAD_COURSE_DIALOG_SHOW_TIME = 300;
    /**
     * Null until the first non-empty setCourses, after which it stays index-aligned with the
     * course array that was passed in.
     */
    private CourseConfig[] courseConfigs;
    /**
     * courseIndex is a position in courseConfigs; courseId is the id at that position, or the
     * saved id before any list is loaded.
     */
    private int courseIndex;
    private int courseId;
    /**
     * Created eagerly, so the constructor's init reads the preference store when the class is
     * first used.
     */
    private static CourseManager instance = new CourseManager();
    /**
     * Notified in registration order; add does no duplicate check, so a listener added twice is
     * called twice.
     */
    private ArrayList<OnCourseLoadedListener> listeners = new ArrayList<OnCourseLoadedListener>();

    private CourseManager() {
        init();
    }

    public static CourseManager getInstance() {
        return instance;
    }

    public void addListener(OnCourseLoadedListener listener) {
        listeners.add(listener);
    }

    public void removeListener(OnCourseLoadedListener listener) {
        listeners.remove(listener);
    }

    /**
     * Re-reads only the id; courseIndex and courseConfigs keep their values until the next
     * setCourses.
     */
    public void init() {
        courseId = getDataSource().getPrefStore().getCurrentCourseId();
    }

    public int getCurrentCourseId() {
        return courseId;
    }

    public int getCurrentCourseIndex() {
        return courseIndex;
    }

    /**
     * With no list loaded or an out-of-range index, state and preferences are left unchanged; on
     * success the id is saved so the next init picks it up.
     */
    public boolean setCurrentCourseIndex(int index) {
        if (CollectionUtils.isEmpty(courseConfigs)
                || index < 0 || index >= courseConfigs.length) {
            return false;
        }
        courseIndex = index;
        courseId = courseConfigs[courseIndex].getId();
        getDataSource().getPrefStore().setCurrentCourseId(courseId);
        return true;
    }

    /**
     * Returns null before any list is loaded, because courseIndex starts at 0 while courseConfigs
     * is still null.
     */
    public CourseConfig getCurrentCourseConfig() {
        return getCourseConfig(courseIndex);
    }

    public CourseConfig getCourseConfig(int index) {
        if (CollectionUtils.isEmpty(courseConfigs)
                || index < 0 || index >= courseConfigs.length) {
            return null;
        }
        return courseConfigs[index];
    }

    /**
     * Hands out the internal array itself, which may be null.
     */
    public CourseConfig[] getCourseConfigs() {
        return courseConfigs;
    }

    /**
     * Synchronous read of the cached courses for the user's quiz; a null or empty result leaves
     * the previous configs untouched because setCourses ignores it.
     */
    public void loadCache() {
        int quizId = UserLogic.getInstance().getUserQuizId();
        CourseWithConfig[] courses = CourseLogic.getInstance().getQuizCourse(quizId);
        setCourses(courses);
    }

    /**
     * On a cache miss, listeners get start twice: once here and again from loadCourseList's
     * onPreExecute, before its single end.
     */
    public void loadIfNoCache() {
        notifyCourseLoadStart();

        loadCache();
        // Tests the field rather than what loadCache returned, so configs kept from an earlier
        // load also count as cached.
        if (courseConfigs != null) {
            notifyLoadCourseSucc();
            notifyCourseLoadEnd();
        } else {
            loadCourseList();
        }
    }

    public void forceReloadCourse() {
        L.d("onCourse", "forceReloadCourse");
        loadCourseList();
    }

    public void loadCourseList() {
        L.d("course", "loadCourseList");
        // onPreExecute and onPostExecute run on the main thread and doInBackground runs on a
        // worker, so listeners are always called on the main thread here.
        new AsyncTask<Void, Integer, CourseWithConfig[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                notifyCourseLoadStart();
            }

            @Override
            protected CourseWithConfig[] doInBackground(Void... voids) {
                L.d("course", "doInBackground");
                CourseWithConfig[] courses = null;
                // Any exception yields null, so onPostExecute skips setCourses but still notifies
                // end.
                try {
                    int quizId = getUserLogic().getUserQuizId();
                    courses = getCourseLogic().loadCourse(quizId);
                } catch (Exception e) {
                    L.e(this, e);
                }
                return courses;
            }

            @Override
            protected void onPostExecute(CourseWithConfig[] courses) {
                // An empty array is handled like a failure: no success callback, and the existing
                // configs are kept.
                if (courses != null && courses.length > 0) {
                    setCourses(courses);
                    notifyLoadCourseSucc();
                }
                notifyCourseLoadEnd();
            }
        }.execute();
    }

    private void notifyLoadCourseSucc() {
        for (OnCourseLoadedListener listener : listeners) {
            listener.onCourseLoadSuccess();
        }
    }

    private void notifyCourseLoadStart() {
        for (OnCourseLoadedListener listener : listeners) {
            listener.onCourseLoadStart();
        }
    }

    private void notifyCourseLoadEnd() {
        for (OnCourseLoadedListener listener : listeners) {
            listener.onCourseLoadEnd();
        }
    }

    public void reloadKeypointTree(final int quizId) {
        L.d("course", "reloadKeypointTree");

        new AsyncTask<Void, Integer, CourseWithConfig[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                notifyCourseLoadStart();
            }

            @Override
            protected CourseWithConfig[] doInBackground(Void... voids) {
                CourseWithConfig[] result;
                try {
                    // Wall-clock timing; for example, a 120 ms load is followed by a 180 ms sleep,
                    // so the work lasts at least 300 ms.
                    long start = System.currentTimeMillis();

                    result = getCourseLogic().loadCourseWithQuizId(quizId);
                    long count = System.currentTimeMillis() - start;
                    // 保证加载过程至少持续最短显示时间
                    if (count < MIN_RELOAD_COURSE_DIALOG_SHOW_TIME) {
                        SystemClock.sleep(MIN_RELOAD_COURSE_DIALOG_SHOW_TIME - count);
                    }
                } catch (Exception e) {
                    // The failure path returns null, so listeners get end without success.
                    UIUtils.toast(R.string.tip_load_failed_server_error);

                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(CourseWithConfig[] courses) {
                if (courses != null && courses.length > 0) {
                    setCourses(courses);
                    notifyLoadCourseSucc();
                }
                notifyCourseLoadEnd();
            }
        }.execute();
    }

    /**
     * Refreshes the user from the server first, because the course list is loaded for the quiz of
     * that freshly saved user.
     */
    public void reloadUserAndCourseList() {
        L.d("course", "reloadUserAndCourseList");

        new AsyncTask<Void, Integer, CourseWithConfig[]>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                notifyCourseLoadStart();
            }

            @Override
            protected CourseWithConfig[] doInBackground(Void... voids) {
                return doLoadCourseSetUserAndCourseListSync();
            }

            @Override
            protected void onPostExecute(CourseWithConfig[] courses) {
                if (courses != null && courses.length > 0) {
                    setCourses(courses);
                    notifyLoadCourseSucc();
                }

                notifyCourseLoadEnd();
            }
        }.execute();
    }

    /**
     * Returns null when the user or its quiz is missing or any step throws. The user is saved
     * before the course load, so a later course failure still leaves the new user stored.
     */
    private CourseWithConfig[] doLoadCourseSetUserAndCourseListSync() {
        try {
            CourseLogic courseLogic = getCourseLogic();

            User user = courseLogic.loadCourseSetUserFromServer();
            if (user != null) {
                getUserLogic().saveLoginUser(user);

                if (user.getQuiz() != null) {
                    return courseLogic.loadCourse(user.getQuiz().getId());
                }
            }
        } catch (Exception e) {
            L.e(this, e);
        }
        return null;
    }

    /**
     * Keeps the previously current course if its id is in the new list, otherwise falls back to
     * index 0. Example: with ids [5, 8, 9] and courseId 8 the index becomes 1; with courseId 3 the
     * index becomes 0 and courseId becomes 5, which is not written to preferences here.
     */
    private void setCourses(CourseWithConfig[] courses) {
        if (courses == null || courses.length == 0) {
            return;
        }
        courseConfigs = new CourseConfig[courses.length];
        courseIndex = 0;
        for (int i = 0; i < courses.length; i++) {
            courseConfigs[i] = CourseConfig.buildConfig(courses[i]);
            // If ids repeat, the last match wins.
            if (courses[i].getId() == courseId) {
                courseIndex = i;
            }
        }
        courseId = courses[courseIndex].getId();
    }

    private DataSource getDataSource() {
        return DataSource.getInstance();
    }

    private CourseLogic getCourseLogic() {
        return CourseLogic.getInstance();
    }

    private UserLogic getUserLogic() {
        return UserLogic.getInstance();
    }

    /**
     * For the async paths these run on the main thread; on the cache path of loadIfNoCache they
     * run synchronously inside that call.
     */
    public interface OnCourseLoadedListener {
        void onCourseLoadStart();
        void onCourseLoadSuccess();
        void onCourseLoadEnd();
    }

    public static class LoadingCourseDialog extends ProgressDialogFragment {

        @Override
        protected boolean cancelable() {
            return false;
        }
    }
}
