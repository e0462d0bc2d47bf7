/*
 * Covers the vacation setting screen in three states: no vacation, where tomorrow is offered and
 * saved; an ongoing vacation, which can be revoked; and a cancelled one, whose status says when it
 * was cancelled. open goes through the router and waits for the first loaded text. find looks up a
 * recorded request by path so that form fields and methods can be checked.
 */
package com.vallenix.android.im.vacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.im.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Backend;
import unnamed.DateFormats;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class VacationSettingActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * As the route "/im/vacation/setting" opens it.
     */
    private VacationSettingActivity open() {
        // Going through the router also checks that the route resolves to this screen before the
        // screen is built from the captured intent.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/im/vacation/setting");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VacationSettingActivity.class.getName(), started.getComponent().getClassName());
        VacationSettingActivity activity = Robolectric.buildActivity(VacationSettingActivity.class, started).setup().get();
        // Either the tip or the button label being set marks the end of the first load; which one
        // appears depends on the stubs a test puts.
        BackendRule.await(() -> activity.vacationTip.getText().length() > 0 || activity.actionBtn.getText().length() > 0);
        return activity;
    }

    @Test
    public void withoutAVacationOffersTomorrowAndCreatesIt() {
        // Only the tip and create paths are stubbed, and the screen shows its no-vacation state.
        server.backend().put("/android/im/vacation/tip", "{\"code\":1,\"data\":\"休假期间学员消息将自动回复\"}");
        server.backend().put("/android/im/vacation/create", "{\"code\":1,\"data\":true}");
        VacationSettingActivity activity = open();

        // The expected default start is tomorrow at 00:00:00.000 local time.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        // Setting hour, minute and second to zero, and then the milliseconds, strips the current
        // time of day from tomorrow's date.
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        // The default end is 23:59 the same day: (23 * 60 + 59) = 1439 minutes, times 60000 ms, is
        // 86,340,000 ms after the start.
        long end = start.getTimeInMillis() + (23 * 60 + 59) * 60000L;
        assertEquals("休假期间学员消息将自动回复", activity.vacationTip.getText().toString());
        assertEquals(DateFormats.format(start.getTimeInMillis()), activity.startTime.getText().toString());
        assertEquals(DateFormats.format(end), activity.endTime.getText().toString());
        // A vacation not yet created has no status, and the start arrow shows.
        assertEquals(View.GONE, activity.status.getVisibility());
        assertEquals(View.VISIBLE, activity.startTimeArrow.getVisibility());
        assertEquals("确定", activity.actionBtn.getText().toString());

        activity.actionBtn.performClick();
        BackendRule.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request request = find("/android/im/vacation/create");
        // The create form carries both times as epoch milliseconds in decimal text.
        assertEquals(String.valueOf(start.getTimeInMillis()), request.form().get("startTime"));
        assertEquals(String.valueOf(end), request.form().get("endTime"));
    }

    @Test
    public void anOngoingVacationShowsItsStatusAndCanBeRevoked() {
        // A vacation from one hour before now to one hour after is in progress when the screen
        // loads.
        long now = System.currentTimeMillis();
        server.backend().put("/android/im/vacation", "{\"code\":1,\"data\":{\"id\":41,\"userId\":7,\"startTime\":"
                + (now - 3600000) + ",\"endTime\":" + (now + 3600000) + ",\"valid\":true}}");
        server.backend().put("/android/im/vacation/41/cancel", "{\"code\":1,\"data\":true}");
        VacationSettingActivity activity = open();
        BackendRule.await(() -> "撤销".contentEquals(activity.actionBtn.getText()));

        assertEquals(View.VISIBLE, activity.status.getVisibility());
        assertEquals("休假中", activity.status.getText().toString());
        // For an ongoing vacation, the start arrow is hidden.
        assertEquals(View.GONE, activity.startTimeArrow.getVisibility());
        assertEquals(DateFormats.format(now - 3600000), activity.startTime.getText().toString());

        activity.actionBtn.performClick();
        BackendRule.await(() -> "撤销成功".equals(ShadowToast.getTextOfLatestToast()));
        // Revoking posts to the cancel path named by the vacation id 41.
        assertEquals("POST", find("/android/im/vacation/41/cancel").method);
    }

    @Test
    public void aCancelledVacationSaysWhen() {
        long now = System.currentTimeMillis();
        // A future vacation with valid false and a cancelTime of now: the status is built from the
        // cancel time.
        server.backend().put("/android/im/vacation", "{\"code\":1,\"data\":{\"id\":42,\"startTime\":" + (now + 86400000L)
                + ",\"endTime\":" + (now + 2 * 86400000L) + ",\"cancelTime\":" + now + ",\"valid\":false}}");
        VacationSettingActivity activity = open();
        BackendRule.await(() -> activity.status.getText().length() > 0);

        assertEquals("已于" + DateFormats.format(now) + "取消", activity.status.getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.title_bar_right_text)).isShown());
    }

    /**
     * Returns the first recorded request to the path, and fails the test when there is none.
     */
    private Backend.Request find(String path) {
        for (Backend.Request request : server.backend().requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        throw new AssertionError("no request to " + path);
    }
}
