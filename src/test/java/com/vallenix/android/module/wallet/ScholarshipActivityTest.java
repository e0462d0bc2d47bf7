package com.vallenix.android.module.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScholarshipActivityTest {

    private static final String DETAIL = "/android/v3/user_balance/detail";

    @Rule
    public BackendRule server = new BackendRule();

    private static String record(String title, int cent, boolean addition, int status) {
        return "{\"title\":\"" + title + "\",\"createdTime\":1704100000000,\"amountCent\":" + cent
                + ",\"addition\":" + addition + ",\"status\":" + status + "}";
    }

    /**
     * Declared in the manifest; the wallet's "/scholarship/home" has no route here, so it opens
     * by its class.
     */
    private ScholarshipActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScholarshipActivity.class);
        return Robolectric.buildActivity(ScholarshipActivity.class, intent).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRecordsWithSignsAndStatus() {
        server.backend().put(DETAIL + "?len=20&start=0", "{\"code\":1,\"data\":["
                + record("邀请好友奖励", 500, true, 0) + "," + record("提现", 1250, false, 1) + ","
                + record("提现", 300, false, -100) + "]}");
        ScholarshipActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.paging_list);
        BackendRule.await(() -> list.getChildCount() == 4);

        View first = list.getChildAt(0);
        assertEquals("邀请好友奖励", text(first, R.id.title));
        assertEquals("+ 5.00", text(first, R.id.count));
        assertEquals(0xFFFF6D25, ((TextView) first.findViewById(R.id.count)).getCurrentTextColor());
        assertEquals(View.GONE, first.findViewById(R.id.status).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("- 12.50", text(second, R.id.count));
        assertEquals(0xFF20D010, ((TextView) second.findViewById(R.id.count)).getCurrentTextColor());
        assertEquals("处理中", text(second, R.id.status));
        assertEquals("失败", text(list.getChildAt(2), R.id.status));
        // A short page is the last one.
        assertEquals(activity.getString(R.string.scholarship_no_more), text(list.getChildAt(3), R.id.text));
    }

    @Test
    public void aFullPageAsksForTheNextFromItsEnd() {
        StringBuilder page = new StringBuilder("{\"code\":1,\"data\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append(record("奖励" + i, 100, true, 100));
        }
        server.backend().put(DETAIL + "?len=20&start=0", page.append("]}").toString());
        server.backend().put(DETAIL + "?len=20&start=20", "{\"code\":1,\"data\":[" + record("奖励20", 100, true, 100) + "]}");
        ScholarshipActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.paging_list);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 20);

        list.scrollToPosition(19);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 22);
        assertEquals("成功", text(list.getChildAt(0), R.id.status));
    }

    @Test
    public void aFailedFirstPageOffersARetry() {
        ScholarshipActivity activity = open();
        TextView state = activity.findViewById(R.id.paging_state);
        BackendRule.await(() -> activity.getString(R.string.paging_load_failed).contentEquals(state.getText()));

        server.backend().put(DETAIL + "?len=20&start=0", "{\"code\":1,\"data\":[" + record("奖励", 100, true, 100) + "]}");
        state.performClick();
        RecyclerView list = activity.findViewById(R.id.paging_list);
        BackendRule.await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, state.getVisibility());
    }
}
