/*
 * Exercises the home screen against a stubbed backend: each test seeds a logged-in user, a course
 * list, category trees and a short report, launches the screen, and in most tests waits until a
 * subject row is rendered before clicking through to see which activity starts. start builds the
 * activity and shown waits on its view tree for a SubjectItemView. find searches that tree
 * depth-first. dialog idles the looper and then looks up a dialog fragment by its class name as
 * tag.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.mokao.MkdsQuestionActivity;
import com.vallenix.android.uni.activity.profile.FunctionListActivity;
import com.vallenix.android.uni.activity.question.GiantSolutionActivity;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.fragment.dialog.CourseSelectFragment;
import com.vallenix.android.uni.fragment.dialog.ForceUpdateDialogFragment;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.home.HomeReportView;
import com.vallenix.android.uni.ui.home.SubjectItemView;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.truman.activity.LectureDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class UniHomeActivityTest {

    /**
     * One category, id 11, with 20 of 100 questions answered; the launch test expects it rendered
     * as "20/100", and the practice test expects id 11 in the "form" extra.
     */
    private static final String TREE = "[{\"id\":11,\"name\":\"言语理解\",\"count\":100,\"answerCount\":20,\"level\":0}]";

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * The user JSON is stubbed on the server and also saved as the logged-in user, so the screen
     * starts logged in with the same expiry the server returns. Courses 1 and 2 share one tree, so
     * switching courses still renders a subject row.
     */
    private void seed(String courses, long expireTime) {
        String user = "{\"id\":7,\"quiz\":{\"id\":1,\"name\":\"国考\"},\"expireTime\":" + expireTime + "}";
        server.backend().put("/android/sikao/users/current", user);
        server.backend().put("/android/sikao/quizzes/1/courses", courses);
        server.backend().put("/android/sikao/courses/1/categories", TREE);
        server.backend().put("/android/sikao/courses/2/categories", TREE);
        server.backend().put("/android/sikao/courses/1/users/7/report/simple", "{\"answerCount\":120,\"correctRate\":0.75,\"exerciseDay\":9}");
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson(user, User.class));
        // Every test starts with this flag true; only the unfinished mock exam test sets it to
        // false before launching, and it is the only test that expects the mock exam dialog.
        DataSource.getInstance().getMemStore().setCommon("mkds.check", true);
    }

    private void seed() {
        // The expiry is 86400000 ms (one day) after now, so the membership is current.
        seed("[{\"id\":1,\"name\":\"行测\"}]", System.currentTimeMillis() + 86400000L);
    }

    /**
     * Pre-order and depth-first: the root is checked before its children, and the first match in
     * child order is returned; null when nothing in the tree matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends UniHomeActivity> T shown(T activity) {
        // Waits until a SubjectItemView is in the window's view tree, which these tests treat as
        // the sign that the seeded category tree has been rendered.
        BackendRule.await(() -> find(activity.getWindow().getDecorView(), SubjectItemView.class) != null);
        return activity;
    }

    private static UniHomeActivity start() {
        return shown(Robolectric.buildActivity(UniHomeActivity.class).setup().get());
    }

    private static String started(UniHomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static DialogFragment dialog(UniHomeActivity activity, Class<?> type) {
        // Idling first lets a pending fragment transaction commit; null is returned while no
        // fragment has been added under that tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void loggedInLaunchShowsTheCourseTreeAndTheShortReport() {
        seed();
        PrefStore.set("module.account", "key_user_privacy_dialog_agreed", true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // With consent stored and a user logged in, the welcome screen starts the home screen
        // directly, and that intent is reused here.
        Intent home = shadowOf(welcome).getNextStartedActivity();
        UniHomeActivity activity = shown(Robolectric.buildActivity(UniHomeActivity.class, home).setup().get());

        SubjectItemView item = find(activity.getWindow().getDecorView(), SubjectItemView.class);
        assertEquals("言语理解", ((TextView) item.findViewById(R.id.subject_name)).getText().toString());
        assertEquals("20/100", ((TextView) item.findViewById(R.id.subject_count)).getText().toString());
        BackendRule.await(() -> server.backend().requests().stream().anyMatch(r -> r.path.endsWith("/courses/1/menu")));
        // The answer count 120 comes from the seeded simple report for course 1 and user 7.
        assertTrue(((TextView) find(activity.findViewById(R.id.tree_view), HomeReportView.class)
                .findViewById(R.id.report_answer_count)).getText().toString().contains("120"));
    }

    @Test
    public void exitsOpenPracticeBrowsingTheUserReportAndTheFunctionMenu() {
        seed();
        UniHomeActivity activity = start();
        SubjectItemView item = find(activity.getWindow().getDecorView(), SubjectItemView.class);

        item.findViewById(R.id.subject_practice).performClick();
        Intent practice = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), practice.getComponent().getClassName());
        // The practice intent carries the chosen category in its "form" extra, and 11 is the id
        // from TREE.
        assertTrue(practice.getStringExtra("form").contains("11"));
        item.findViewById(R.id.subject_browse).performClick();
        assertEquals(GiantSolutionActivity.class.getName(), started(activity));
        find(activity.getWindow().getDecorView(), HomeReportView.class).performClick();
        assertEquals(UserReportActivity.class.getName(), started(activity));
        activity.findViewById(R.id.checked_right).performClick();
        assertEquals(FunctionListActivity.class.getName(), started(activity));
    }

    @Test
    public void expiredMembershipGetsTheTipInsteadOfPractice() {
        // An expiry of 1000 ms after the epoch is long past, so the practice button shows the
        // expired tip as a toast and starts nothing.
        seed("[{\"id\":1,\"name\":\"行测\"}]", 1000L);
        UniHomeActivity activity = start();

        find(activity.getWindow().getDecorView(), SubjectItemView.class).findViewById(R.id.subject_practice).performClick();
        assertEquals(activity.getString(R.string.tip_cant_exercise_for_expired), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unfinishedMockExamOffersToGoOn() {
        seed();
        // Cleared so that the screen checks for an unfinished mock exam; the stub reports jam 5 as
        // created but not submitted.
        DataSource.getInstance().getMemStore().setCommon("mkds.check", false);
        server.backend().put("/android/sikao/jams/current",
                "{\"jams\":[{\"id\":5,\"courseId\":1,\"coursePrefix\":\"xingce\",\"jamCreated\":true,\"jamSubmitted\":false}]}");
        UniHomeActivity activity = start();
        BackendRule.await(() -> dialog(activity, UniHomeActivity.MkdsUnderwayDialog.class) != null);

        ((AlertDialog) dialog(activity, UniHomeActivity.MkdsUnderwayDialog.class).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MkdsQuestionActivity.class.getName(), started(activity));
    }

    @Test
    public void bannerOpensItsLectureAndStaysClosedOnceClosed() {
        seed();
        server.backend().put("/android/sikao/banners", "{\"datas\":[{\"imageUrl\":\"http://127.0.0.1/b.png\",\"url\":\"ke://lectures/12?from=home\",\"redirectType\":\"native\"}]}");
        UniHomeActivity activity = start();
        View banner = activity.findViewById(R.id.banner_container);
        // The banner list is fetched asynchronously, so the test waits until the container becomes
        // visible.
        BackendRule.await(() -> banner.getVisibility() == View.VISIBLE);

        // The first ImageView found inside the cycling banner is treated as the page for the
        // single stubbed banner entry.
        View page = find((ViewGroup) activity.findViewById(R.id.banner_cycle_image), android.widget.ImageView.class);
        page.performClick();
        Intent lecture = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureDetailActivity.class.getName(), lecture.getComponent().getClassName());
        activity.findViewById(R.id.banner_close).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        // A "banner.updated" broadcast after closing must not bring the banner back; the looper is
        // idled so the receiver has run before the check.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("banner.updated"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void anUnsupportedVersionForcesTheUpdate() {
        seed();
        // the update check runs from 9 to 22 o'clock only: the device clock is set to noon
        int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset is 12 minus the current UTC hour. At 15:00 UTC it is 12 - 15 = -3, so the
        // default zone becomes GMT-3 and local time reads 12:00; at 03:00 UTC the zone becomes
        // GMT+9.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - hour > 12 ? 12 - hour - 24 : 12 - hour)));
        // A minimum version of 9.0.0 marks the running app as unsupported in this test.
        server.backend().put("/android/sikao/apps", "{\"currentVersion\":\"9.0.0\",\"minVersion\":\"9.0.0\"}");
        // A last sync time of 1000 ms after the epoch makes the previous home sync long past.
        DataSource.getInstance().getPrefStore().setLastTimeHomeSync(1000L);
        UniHomeActivity activity = start();

        BackendRule.await(() -> dialog(activity, ForceUpdateDialogFragment.class) != null);
    }

    @Test
    public void anExpiredSessionLogsOutToLogin() {
        seed();
        // Lists the course 1 category path under /guarded; the test then expects loading that tree
        // to end the session.
        server.backend().put("/guarded", "[\"/android/sikao/courses/1/categories\"]");
        // Built without shown(), because the tree never renders once the session ends; the test
        // waits for a started activity instead.
        UniHomeActivity activity = Robolectric.buildActivity(UniHomeActivity.class).setup().get();

        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(UserLogic.getInstance().isUserLogin());
    }

    @Test
    public void theCoursePickerSwitchesTheCourse() {
        String sets = "[{\"id\":3,\"name\":\"思考\",\"prefix\":\"sikao\",\"multiCourse\":true}]";
        server.backend().put("/android/course_sets", sets);
        // The course set, with multiCourse true, is given both to the stub and directly to
        // CourseSetManager, so it is known before any fetch.
        CourseSetManager.getInstance().setCourseSets(Arrays.asList(new Gson().fromJson(sets, CourseSet[].class)));
        seed("[{\"id\":1,\"name\":\"行测\"},{\"id\":2,\"name\":\"申论\"}]", System.currentTimeMillis() + 86400000L);
        UniHomeActivity activity = start();

        activity.findViewById(R.id.choice_area).performClick();
        AlertDialog picker = (AlertDialog) dialog(activity, CourseSelectFragment.class).getDialog();
        // Item 1 is the second course, id 2. The switch is confirmed by a categories request for
        // course 2 and by the title changing to that course's name.
        shadowOf(picker).clickOnItem(1);
        BackendRule.await(() -> server.backend().requests().stream().anyMatch(r -> r.path.endsWith("/courses/2/categories")));
        assertEquals("申论", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
