/*
 * Tests the function list opened from the home title bar for an unpaid user on course 12. Counts
 * and sprint entries come from the course menu, either fetched from the stubbed menu path or read
 * from ApiCacheLogic under the menu API's class name plus the course id. The mock exam and
 * homework entries follow remote config switches loaded before opening. @Before clears the kept
 * menu, open() launches the screen with the intent ActivityUtils.toFunctionList builds, and tap
 * clicks an entry and returns the started intent, or null when nothing was started.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.guide.TemplatePracticeGuideActivity;
import com.vallenix.android.uni.activity.list.ErrorPracticeActivity;
import com.vallenix.android.uni.activity.list.GiantsActivity;
import com.vallenix.android.uni.activity.list.HistoryDetailActivity;
import com.vallenix.android.uni.activity.paper.NewSprintPapersActivity;
import com.vallenix.android.uni.activity.paper.PapersActivity;
import com.vallenix.android.uni.api.portal.GetHomeMenuApi;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.course.CourseWithConfig;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.feature.homework.activity.HomeworkListActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsListActivity;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.CourseManager;
import com.vallenix.android.uni.logic.RemoteConfigLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.profile.ProfileItem;
import com.vallenix.android.uni.util.ActivityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FunctionListActivityTest {

    private static final int COURSE_ID = 12;
    private static final String MENU_PATH = "/android/sikao/courses/12/menu";
    /**
     * Three sprints cover three states: 201 is open and free, 202 is open and paid, and 203 is
     * closed. The first test expects them on funcMi, on funcRe, and as a hidden funcDaGang.
     */
    private static final String MENU = "{\"exerciseCount\":35,\"errorCount\":8,\"collectCount\":5,\"noteCount\":2,"
            + "\"sprints\":[{\"id\":201,\"menuId\":10,\"type\":1,\"name\":\"考前密卷\",\"open\":true,\"free\":true},"
            + "{\"id\":202,\"menuId\":11,\"type\":2,\"name\":\"热点常识\",\"open\":true,\"free\":false},"
            + "{\"id\":203,\"menuId\":12,\"type\":1,\"name\":\"大纲解读\",\"open\":false,\"free\":false}]}";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void unpaidUserOnCourse12() {
        // No expiry time: the user has not paid.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        DataSource.getInstance().getPrefStore().setCurrentCourseId(COURSE_ID);
        CourseManager.getInstance().init();
        // Clearing the kept menu makes the first test fetch it; the other tests store their own
        // menu before opening.
        ApiCacheLogic.getInstance().delete(GetHomeMenuApi.class.getName() + COURSE_ID, true);
    }

    /**
     * The server's switches, loaded as the home screen loads them.
     */
    private void remoteConfig(String json) {
        server.backend().put("/android/sikao/apps/config", json);
        // The test waits until the config request has been seen, then idles the main looper so
        // work posted back from the load runs before the screen opens.
        RemoteConfigLogic.getInstance().loadRemoteConfig();
        BackendRule.await(() -> server.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/android/sikao/apps/config")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As the home title bar opens it: ActivityUtils.toFunctionList with the current course's config.
     */
    private FunctionListActivity open() {
        CourseConfig config = CourseConfig.buildConfig(new Gson().fromJson(
                "{\"id\":12,\"name\":\"行测\",\"giant\":true}", CourseWithConfig.class));
        // A plain Activity is launched only to receive the intent toFunctionList starts.
        // FunctionListActivity is built from that intent, so its extras are the ones the real call
        // sets.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toFunctionList(home, config);
        Intent started = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(FunctionListActivity.class, started).setup().get();
    }

    private static ProfileItem item(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static String desc(Activity activity, int id) {
        return ((TextView) item(activity, id).findViewById(R.id.profileDesc)).getText().toString();
    }

    private static String name(Activity activity, int id) {
        return ((TextView) item(activity, id).findViewById(R.id.profileName)).getText().toString();
    }

    private static Intent tap(Activity activity, int id) {
        item(activity, id).performClick();
        // Returns null when the click started nothing, as for the paid sprint.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheCountsFromTheServerAndGatesThePaidSprint() {
        remoteConfig("{\"mkdsEnable\":true,\"homeworkEnable\":false}");
        server.backend().put(MENU_PATH, MENU);
        FunctionListActivity activity = open();
        // The history count reaching "35" shows the fetched menu has been bound; the checks below
        // rely on that.
        BackendRule.await(() -> "35".equals(desc(activity, R.id.funcHistory)));

        assertEquals("8", desc(activity, R.id.funcErrorList));
        assertEquals("5", desc(activity, R.id.funcCollect));
        assertEquals("2", desc(activity, R.id.funcNote));
        assertEquals(View.VISIBLE, item(activity, R.id.funcGiant).getVisibility());
        // mkdsEnable true shows funcMkds, and homeworkEnable false hides funcHomework.
        assertEquals(View.VISIBLE, item(activity, R.id.funcMkds).getVisibility());
        assertEquals(View.GONE, item(activity, R.id.funcHomework).getVisibility());
        assertEquals("考前密卷", name(activity, R.id.funcMi));
        assertEquals("热点常识", name(activity, R.id.funcRe));
        // Sprint 203 has open false, so its entry is hidden.
        assertEquals(View.GONE, item(activity, R.id.funcDaGang).getVisibility());
        assertEquals(1f, item(activity, R.id.funcMi).getAlpha(), 0f);
        // Both open sprints are shown: the free one at full alpha and the paid one dimmed to 0.4
        // for this unpaid user.
        assertEquals(0.4f, item(activity, R.id.funcRe).getAlpha(), 0f);

        // A paid sprint asks an unpaid user to renew and opens nothing.
        assertNull(tap(activity, R.id.funcRe));
        shadowOf(Looper.getMainLooper()).idle();
        // The message starts with the sprint's name, here 热点常识, followed by the renewal request.
        assertEquals("热点常识为付费模块，请续费后使用~",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A free sprint opens its papers.
        Intent papers = tap(activity, R.id.funcMi);
        assertEquals(NewSprintPapersActivity.class.getName(), papers.getComponent().getClassName());
        // The papers screen receives course 12 and a "sprint" extra that contains the sprint's
        // name.
        assertEquals(COURSE_ID, papers.getIntExtra("course_id", 0));
        assertTrue(papers.getStringExtra("sprint").contains("考前密卷"));

        // The answer is kept for the next opening.
        assertEquals(35, new GetHomeMenuApi(COURSE_ID).getCachedResult().getExerciseCount());
    }

    @Test
    public void keptMenuIsShownWithoutACall() {
        // The kept menu differs from MENU only in exerciseCount, 40 instead of 35, so a "40" on
        // screen can only have come from the cache.
        ApiCacheLogic.getInstance().set(GetHomeMenuApi.class.getName() + COURSE_ID,
                MENU.replace("\"exerciseCount\":35", "\"exerciseCount\":40"), true);

        FunctionListActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("40", desc(activity, R.id.funcHistory));
        assertEquals("8", desc(activity, R.id.funcErrorList));
        // No request reached the menu path, so the kept menu was used without a fetch.
        assertFalse(server.backend().requests().stream().anyMatch(r -> r.path.equals(MENU_PATH)));
        // The server never switched mock exams and homework on.
        assertEquals(View.GONE, item(activity, R.id.funcMkds).getVisibility());
        assertEquals(View.GONE, item(activity, R.id.funcHomework).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        remoteConfig("{\"mkdsEnable\":true,\"homeworkEnable\":true}");
        // The menu is kept before opening, so the entries are bound without waiting for a fetch.
        ApiCacheLogic.getInstance().set(GetHomeMenuApi.class.getName() + COURSE_ID, MENU, true);
        FunctionListActivity activity = open();

        Intent errorPractice = tap(activity, R.id.funcErrorPractice);
        assertEquals(ErrorPracticeActivity.class.getName(), errorPractice.getComponent().getClassName());
        assertEquals(COURSE_ID, errorPractice.getIntExtra("course_id", 0));
        assertEquals(GiantsActivity.class.getName(), tap(activity, R.id.funcGiant).getComponent().getClassName());
        assertEquals(PapersActivity.class.getName(), tap(activity, R.id.funcPractice).getComponent().getClassName());
        // Template practice shows its guide first.
        assertEquals(TemplatePracticeGuideActivity.class.getName(),
                tap(activity, R.id.funcTemplate).getComponent().getClassName());
        assertEquals(MkdsListActivity.class.getName(), tap(activity, R.id.funcMkds).getComponent().getClassName());
        assertEquals(HomeworkListActivity.class.getName(),
                tap(activity, R.id.funcHomework).getComponent().getClassName());
        Intent collect = tap(activity, R.id.funcCollect);
        assertEquals(HistoryDetailActivity.class.getName(), collect.getComponent().getClassName());
        // Collections open HistoryDetailActivity with type "Collect" and course 12; the error list
        // entry's intent carries type "Error".
        assertEquals("Collect", collect.getStringExtra("type"));
        assertEquals(COURSE_ID, collect.getIntExtra("course_id", 0));
        assertEquals("Error", tap(activity, R.id.funcErrorList).getStringExtra("type"));
    }
}
