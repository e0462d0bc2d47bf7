/*
 * Runs one Robolectric test that sends a table of route strings through Router.open, using the
 * application as context. After each open it reads the intent that Robolectric's shadow
 * application recorded as the next started activity. That intent's component must name the
 * expected activity class. The same intent then builds the activity and takes it through setup.
 * Rows run in order against one shared application.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.vallenix.android.essay.feature.exercise.EssayExerciseActivity;
import com.vallenix.android.gwy.question.exercise.solution.ExerciseSolutionActivity;
import com.vallenix.android.im.vacation.VacationHistoryActivity;
import com.vallenix.android.module.ocr.OcrCaptureActivity;
import com.vallenix.android.module.ti.search.feedback.SearchFeedbackActivity;
import com.vallenix.android.module.vip.MemberCenterActivity;
import com.vallenix.android.module.vip.MemberLectureActivity;
import com.vallenix.android.module.vip.MemberPayActivity;
import com.vallenix.android.module.vip.MemberRightsActivity;
import com.vallenix.android.module.wallet.CouponExchangeActivity;
import com.vallenix.android.module.wallet.WithdrawActivity;
import com.vallenix.android.moment.comment.detail.CommentDetailActivity;
import com.vallenix.android.moment.user.UserHomeActivity;
import com.vallenix.android.setting.about.DevEntryActivity;
import com.vallenix.android.uni.activity.papers.PaperSolutionActivity;
import com.vallenix.android.uni.activity.profile.InClassEnvironmentTestActivity;
import com.vallenix.android.uni.activity.question.SearchSolutionActivity;
import com.vallenix.android.uni.feature.mkds.activity.EnrollPositionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The routes that the app's screens open (as they build them) and no screen's own test follows:
 * each opens its page, and the page starts.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    /**
     * The suppressed unchecked warning comes from casting a row's Class<?> to Class<Activity> for
     * buildActivity; the cast holds only because every row names an Activity subclass.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void eachRouteTheAppOpensStartsItsPage() {
        // Routes open on the application context, and the started intents are read back from this
        // application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        // Each row is {route, expected activity class}; the assertions check only which class
        // opens, not the numbers inside a path.
        Object[][] routes = {
                {"/question/42/solution", SearchSolutionActivity.class},
                {"/ocr/search/ti", OcrCaptureActivity.class},
                {"/ti/search/feedback", SearchFeedbackActivity.class},
                {"/xingce/exercise/42/solution", ExerciseSolutionActivity.class},
                {"/sikao/paper/42/solution", PaperSolutionActivity.class},
                {"/shenlun/exercise", EssayExerciseActivity.class},
                {"/coupon/exchange", CouponExchangeActivity.class},
                {"/wallet/withdraw", WithdrawActivity.class},
                {"/im/vacation/history", VacationHistoryActivity.class},
                {"/member/pay", MemberPayActivity.class},
                {"/member/rights", MemberRightsActivity.class},
                {"/sikao/member/center", MemberCenterActivity.class},
                {"/sikao/member/lecture/9", MemberLectureActivity.class},
                {"/mkds/enroll/position", EnrollPositionActivity.class},
                {"/moment/comment/detail", CommentDetailActivity.class},
                {"/moment/home/7", UserHomeActivity.class},
                {"/device/test", InClassEnvironmentTestActivity.class},
                {"/vallenix/entry", DevEntryActivity.class},
        };
        for (Object[] route : routes) {
            Router.getInstance().open(app, (String) route[0]);
            // getNextStartedActivity removes the intent it returns, so each row sees only the
            // start its own open caused. If nothing was started it returns null, and the next line
            // throws NullPointerException instead of failing the assertion.
            Intent opened = shadowOf(app).getNextStartedActivity();
            // The route is the assertion message and names the failing row, such as
            // "/moment/home/7" when UserHomeActivity was expected.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), opened.getComponent().getClassName());
            // The page gets the very intent the router built, extras included. setup runs create,
            // start, postCreate, resume and visible, so an exception in any of them fails this
            // route.
            Robolectric.buildActivity((Class<Activity>) route[1], opened).setup();
        }
    }
}
