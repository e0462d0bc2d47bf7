/*
 * Opens a lecture detail screen as the home banner does and checks it against the lecture JSON
 * seeded at the lecture's path in a BackendRule stub. lecture builds that JSON with one teacher,
 * one episode, 50 places and 12 students, plus the fields a test adds. open waits for the buy
 * button and idles the main looper so the rendered state is settled, and dialog finds a shown
 * dialog fragment by its class name. The tests cover the buy bar's text and enabled state for each
 * sale status and the paid flag, the login and pay routes from the buy button, the pay screen's
 * three results, a free order, and a failed first load. setUp logs out, so tests log in only where
 * they need a user.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.portal.LoginActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.feature.pay.activity.PayActivity;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.data.Teacher;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A lecture opened from the home banner: what the buy bar shows follows the server's lecture,
 * and buying goes to login, the pay screen or the free order.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureDetailActivityTest {

    private static final String PATH = "/android/sikao/lectures/5";
    /**
     * One day in milliseconds, used to set stop-sale and start-sale times relative to now.
     */
    private static final long DAY = 86400000L;

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        UserLogic.getInstance().logout();
    }

    /**
     * The extra fields are spliced in after studentCount, so a test adds the sale status, the paid
     * flag or the times. Removing the "price":99.5 entry with replace leaves the price to those
     * fields or absent.
     */
    private static String lecture(String fields) {
        return "{\"id\":5,\"title\":\"申论冲刺\",\"price\":99.5,\"classHours\":12,\"desc\":\"<p>课程介绍</p>\","
                + "\"teachers\":[{\"id\":3,\"name\":\"王老师\",\"avatar\":\"a1\",\"brief\":\"申论名师\",\"desc\":\"十年教龄\",\"score\":9.2}],\"episodes\":[{\"id\":21,\"name\":\"第一讲\"}],"
                + "\"studentLimit\":50,\"studentCount\":12," + fields + "}";
    }

    private static void login() {
        // Saves user 7 as the logged-in user, which is all the buy button checks before going to
        // pay.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
    }

    /** Opens the lecture as the home banner does: ActivityUtils.toLectureDetail with the id. */
    private static LectureDetailActivity open() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLectureDetail(home, 5, "banner");
        Intent intent = shadowOf(home).getNextStartedActivity();
        LectureDetailActivity activity = Robolectric.buildActivity(LectureDetailActivity.class, intent).setup().get();
        // The buy button is looked up until it is no longer null, then the looper is idled so the
        // posted UI work from the load has run.
        BackendRule.await(() -> activity.findViewById(R.id.lecture_detail_buy) != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Dialog dialog(LectureDetailActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(type.getName());
        // Returns null when no fragment has that tag, so tests can wait for a dialog to appear or
        // to go away.
        return fragment == null ? null : fragment.getDialog();
    }

    @Test
    public void bannerLectureShowsItsDetailAndBuyingAsksForLoginThenGoesToPay() {
        // Sales status 0 with a stop-sale time three days ahead: the lecture is on sale.
        server.backend().put(PATH, lecture("\"salesStatus\":0,\"stopSaleTime\":" + (System.currentTimeMillis() + 3 * DAY)));
        LectureDetailActivity activity = open();

        assertEquals("申论冲刺", text(activity, R.id.lecture_detail_title));
        assertEquals("99.5", text(activity, R.id.lecture_detail_price));
        assertEquals(activity.getString(R.string.lecture_buy), text(activity, R.id.lecture_detail_buy));
        // 50 places minus 12 students leaves 38.
        assertEquals("剩余38个名额", text(activity, R.id.lecture_detail_tip_bottom));
        // While on sale, the top tip counts down to the stop-sale time.
        assertTrue(text(activity, R.id.lecture_detail_tip_top).startsWith("距离停售"));
        assertTrue(activity.findViewById(R.id.lecture_detail_buy).isEnabled());

        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tabTeacher).performClick();
        ListView teachers = activity.findViewById(R.id.contentTeacher);
        assertEquals(View.VISIBLE, teachers.getVisibility());
        // Tapping the first teacher opens the teacher's lesson list, with the teacher passed as a
        // parcelable.
        teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
        Intent teacher = shadow.getNextStartedActivity();
        assertEquals(TeacherEpisodeListActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("王老师", ((Teacher) teacher.getParcelableExtra("teacher")).getName());

        activity.findViewById(R.id.lecture_detail_buy).performClick();
        // With no logged-in user, buying opens the login screen instead of paying.
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        login();
        activity.findViewById(R.id.lecture_detail_buy).performClick();
        // Once logged in, buying starts the pay screen for a result with request code 1, carrying
        // the lecture and the "banner" source given to toLectureDetail.
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(1, pay.requestCode);
        assertEquals(5, ((Lecture) pay.intent.getParcelableExtra("lecture")).getId());
        assertEquals("banner", pay.intent.getStringExtra("from"));
    }

    @Test
    public void buyBarFollowsTheServersPaidFlagAndSaleStatus() {
        login();
        // The paid flag wins even while the lecture is on sale: the button reads as paid and is
        // disabled.
        server.backend().put(PATH, lecture("\"salesStatus\":0,\"paid\":true,\"stopSaleTime\":"
                + (System.currentTimeMillis() + 3 * DAY)));
        LectureDetailActivity activity = open();
        assertEquals(activity.getString(R.string.lecture_paid), text(activity, R.id.lecture_detail_buy));
        assertFalse(activity.findViewById(R.id.lecture_detail_buy).isEnabled());

        // Each sales status other than 0 has its own button text, and every one of them disables
        // buying.
        String[][] statuses = {
                {"1", activity.getString(R.string.sale_status_end)},
                {"-1", activity.getString(R.string.sale_status_expired)},
                {"2", activity.getString(R.string.sale_status_prepared)},
                {"3", activity.getString(R.string.sale_status_unavailable)}};
        for (String[] status : statuses) {
            server.backend().put(PATH, lecture("\"salesStatus\":" + status[0] + ",\"startSaleTime\":"
                    + (System.currentTimeMillis() + 2 * DAY)));
            // Each status needs a fresh screen, because the lecture is read from the server only
            // when the screen opens.
            activity = open();
            assertEquals(status[1], text(activity, R.id.lecture_detail_buy));
            assertFalse(activity.findViewById(R.id.lecture_detail_buy).isEnabled());
            // Only status 2, not yet on sale, shows a countdown to the start-sale time two days
            // ahead.
            if ("2".equals(status[0])) {
                assertTrue(text(activity, R.id.lecture_detail_tip_bottom_single).startsWith("距离开售"));
            }
        }
    }

    @Test
    public void payScreenResultsShowSuccessOrErrorAndACancelLeavesItUnpaid() {
        login();
        server.backend().put(PATH, lecture("\"salesStatus\":0,\"stopSaleTime\":" + (System.currentTimeMillis() + 3 * DAY)));
        LectureDetailActivity activity = open();
        activity.findViewById(R.id.lecture_detail_buy).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();

        // A cancelled payment leaves the button offering to buy.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.lecture_buy), text(activity, R.id.lecture_detail_buy));

        shadowOf(activity).receiveResult(pay.intent, PayActivity.RESULT_FAIL, null);
        // The pay screen's failure result opens PayErrorDialog.
        assertNotNull(dialog(activity, LectureDetailActivity.PayErrorDialog.class));

        // PayActivity answers RESULT_OK only after the server's pay status says paid.
        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        // A successful result marks the lecture paid and shows PaySuccDialog with the lecture's
        // title.
        assertEquals(activity.getString(R.string.lecture_paid), text(activity, R.id.lecture_detail_buy));
        Dialog succ = dialog(activity, LectureDetailActivity.PaySuccDialog.class);
        assertEquals("你已成功购买《申论冲刺》", ((TextView) succ.findViewById(R.id.pay_succ_tip)).getText().toString());
        // The paid lecture is also put first in the cached "lecture.mine" list.
        List<Lecture> mine = ApiCacheLogic.getInstance().getList("lecture.mine", new TypeToken<List<Lecture>>() {
        }, true);
        assertEquals(5, mine.get(0).getId());
    }

    @Test
    public void boughtLectureStaysPaidWhenItsSaleEnds() {
        login();
        // Sale stops two seconds after the load. Idling a minute runs past that time, and the
        // button must still read paid, so the end of the countdown does not overwrite it.
        server.backend().put(PATH, lecture("\"salesStatus\":0,\"stopSaleTime\":" + (System.currentTimeMillis() + 2000)));
        LectureDetailActivity activity = open();
        activity.findViewById(R.id.lecture_detail_buy).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();

        shadowOf(activity).receiveResult(pay.intent, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(activity.getString(R.string.lecture_paid), text(activity, R.id.lecture_detail_buy));
    }

    @Test
    public void freeLectureIsOrderedOnTheServerAndLeadsToItsEpisodes() {
        login();
        // A price of 0 makes buying post a free order to the server instead of opening the pay
        // screen.
        server.backend().put(PATH, lecture("\"price\":0,\"salesStatus\":0,\"stopSaleTime\":"
                + (System.currentTimeMillis() + 3 * DAY)).replace("\"price\":99.5,", ""));
        server.backend().put("/android/sikao/pay/free/5", "{}");
        LectureDetailActivity activity = open();

        activity.findViewById(R.id.lecture_detail_buy).performClick();
        BackendRule.await(() -> dialog(activity, LectureDetailActivity.PaySuccDialog.class) != null);
        // The free order is a POST to the lecture's free-order path, and success shows the same
        // PaySuccDialog as a paid order.
        assertTrue(server.backend().requests().stream()
                .anyMatch(r -> "POST".equals(r.method) && r.path.equals("/android/sikao/pay/free/5")));

        Dialog succ = dialog(activity, LectureDetailActivity.PaySuccDialog.class);
        // The dialog's go button opens the lecture's episode list with the lecture as a
        // parcelable.
        succ.findViewById(R.id.pay_succ_goto).performClick();
        Intent episodes = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureEpisodeListActivity.class.getName(), episodes.getComponent().getClassName());
        assertEquals(5, ((Lecture) episodes.getParcelableExtra("lecture")).getId());
    }

    @Test
    public void freeOrderRefusedByTheServerShowsThePayError() {
        login();
        // With no price at all, buying again takes the free-order path. Nothing is seeded there,
        // so the order fails and the button keeps offering to buy.
        server.backend().put(PATH, lecture("\"salesStatus\":0,\"stopSaleTime\":"
                + (System.currentTimeMillis() + 3 * DAY)).replace("\"price\":99.5,", ""));
        LectureDetailActivity activity = open();

        activity.findViewById(R.id.lecture_detail_buy).performClick();
        BackendRule.await(() -> dialog(activity, LectureDetailActivity.PayErrorDialog.class) != null);
        assertEquals(activity.getString(R.string.lecture_buy), text(activity, R.id.lecture_detail_buy));
    }

    @Test
    public void failedFirstLoadTakesTheLoadingDialogAway() {
        // Nothing is seeded at the lecture's path, so the first load fails; the test only waits
        // until the loading dialog is gone.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLectureDetail(home, 5, "banner");
        LectureDetailActivity activity = Robolectric.buildActivity(LectureDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        BackendRule.await(() -> dialog(activity, LectureDetailActivity.LoadingDialog.class) == null);
    }
}
