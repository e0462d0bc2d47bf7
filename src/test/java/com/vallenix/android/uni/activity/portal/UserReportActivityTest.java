/*
 * Checks the user report screen's two-stage display and its share flow. Setup logs in user 7,
 * keeps a simple report for course 12 in ApiCacheLogic, and stubs the report meta path. The screen
 * is built with only onCreate, so the kept report can be read before start and resume run the
 * fetch. The score and detail helpers read fixed child positions of the forecast view, so they
 * depend on that view's child order.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.portal.GetSimpleUserReportApi;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.report.UserReportForecastView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {

    /**
     * COURSE_ID goes into the launch extra, into the cache key (the API class name followed by
     * 12), and into the stubbed paths.
     */
    private static final int COURSE_ID = 12;
    private static final String REPORT_PATH = "/android/sikao/courses/12/users/7/report/simple";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void loginWithAKeptReport() {
        // The quiz name saved here is the one the timestamp text shows on its second line.
        UserLogic.getInstance().saveLoginUser(new com.google.gson.Gson().fromJson(
                "{\"id\":7,\"quiz\":{\"id\":3,\"name\":\"国考\"}}", User.class));
        // As the home screen keeps it after its last load.
        ApiCacheLogic.getInstance().set(GetSimpleUserReportApi.class.getName() + COURSE_ID,
                "{\"answerCount\":120,\"correctRate\":0.5,\"exerciseDay\":4,\"forecastScore\":61.5,"
                        + "\"updatedTime\":1704110400000}", true);
        server.backend().put("/android/sikao/courses/12/users/7/report/meta",
                "{\"forecastScore\":62,\"updatedTime\":1704153600000}");
    }

    /**
     * As UniHomeActivity opens it through ActivityUtils.toUserReport(context, courseId).
     */
    private ActivityController<UserReportActivity> create() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserReportActivity.class)
                .putExtra("course_id", COURSE_ID);
        // Only create() runs, so callers can check the state before start and resume; they advance
        // the lifecycle themselves.
        return Robolectric.buildActivity(UserReportActivity.class, intent).create();
    }

    private static String score(UserReportActivity activity) {
        ViewGroup forecast = (UserReportForecastView) activity.findViewById(R.id.forecast);
        // Child 1 of the forecast view holds the score text and child 2 the detail line; a change
        // in that view's child order breaks both helpers.
        return ((TextView) forecast.getChildAt(1)).getText().toString();
    }

    private static String detail(UserReportActivity activity) {
        ViewGroup forecast = (UserReportForecastView) activity.findViewById(R.id.forecast);
        return ((TextView) forecast.getChildAt(2)).getText().toString();
    }

    @Test
    public void showsTheKeptReportThenTheFetchedOne() {
        server.backend().put(REPORT_PATH, "{\"answerCount\":300,\"correctRate\":0.75,\"exerciseDay\":9,"
                + "\"forecastScore\":72.5,\"updatedTime\":1704283200000}");
        ActivityController<UserReportActivity> controller = create();
        UserReportActivity activity = controller.get();

        // The kept report shows at once; the fetch starts with the screen.
        assertEquals("61.5", score(activity));
        // The detail is built from the kept report: 120 answers, correctRate 0.5 shown as 50%, and
        // 4 practice days.
        assertEquals("已做120题 · 正确率50% · 练习4天", detail(activity));
        TextView timestamp = activity.findViewById(R.id.timestamp);
        // The first line comes from the kept updatedTime and the second from the saved user's quiz
        // name.
        assertEquals("报告更新于 2024-01-01\n目标考试：国考", timestamp.getText().toString());

        controller.start().resume().visible();
        BackendRule.await(() -> "72.5".equals(score(activity)));
        // After the fetch, correctRate 0.75 is shown as 75%, and the counts switch to 300 answers
        // and 9 days.
        assertEquals("已做300题 · 正确率75% · 练习9天", detail(activity));
        assertEquals("报告更新于 2024-01-03\n目标考试：国考", timestamp.getText().toString());
        // Once the report is fetched, the title bar's right view, which the share test clicks, is
        // visible and the header tip is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_bar_right).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.header_tip).getVisibility());
        // The fetched report is kept for the next opening.
        assertEquals(300, new GetSimpleUserReportApi(COURSE_ID, 7).getCachedResult().getAnswerCount());
        assertTrue(server.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/android/sikao/courses/12/users/7/report/meta")));
    }

    @Test
    public void shareSendsTheServersShareTextToTheSystemShareSheet() {
        server.backend().put(REPORT_PATH, "{\"answerCount\":300,\"correctRate\":0.75,\"exerciseDay\":9,"
                + "\"forecastScore\":72.5,\"updatedTime\":1704283200000}");
        server.backend().put("/android/sikao/courses/12/report/share",
                "{\"title\":\"我的预测分\",\"text\":\"我的预测分是72.5分\",\"sharedId\":\"r88\"}");
        UserReportActivity activity = create().start().resume().visible().get();
        // The test waits for the fetched score before clicking, so sharing runs with the fetched
        // report on screen.
        BackendRule.await(() -> "72.5".equals(score(activity)));

        activity.findViewById(R.id.title_bar_right).performClick();
        // Idling commits the share fragment, which is then found by its class name as tag.
        shadowOf(Looper.getMainLooper()).idle();
        UserReportActivity.UserReportShareFragment panel = (UserReportActivity.UserReportShareFragment)
                activity.getSupportFragmentManager().findFragmentByTag(UserReportActivity.UserReportShareFragment.class.getName());
        // The share options sit in a ListView inside the fragment's dialog window; item 0 is
        // clicked through the view its adapter returns.
        ListView list = findList(panel.getDialog().getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text and subject are the share response's text
        // and title.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("我的预测分是72.5分", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("我的预测分", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
