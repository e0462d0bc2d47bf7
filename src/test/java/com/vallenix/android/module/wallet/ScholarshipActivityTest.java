/*
 * Opens the scholarship records from the wallet's own entry and checks how rows render and how
 * paging proceeds. The backend holds two pages keyed by start offset: twenty records from 0 and a
 * single record from 20. Scrolling to the last loaded row triggers the request at start 20, and
 * after that short page the list ends in a footer. The list then holds 22 items, 21 records and
 * the footer.
 */
package com.vallenix.android.module.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScholarshipActivityTest {

    /**
     * The start offset is appended to this path, so DETAIL + 0 and DETAIL + 20 are the two pages;
     * len is 20 on every request.
     */
    private static final String DETAIL = "/android/v3/user_balance/detail?len=20&start=";

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * count records from the nth on, made at 15:00; even ones add, the first is in process.
     */
    private static String page(int first, int count) {
        // Every record gets this one creation time in the local zone, so the formatted time of any
        // row is known.
        long at = new GregorianCalendar(2024, 0, 1, 15, 0).getTimeInMillis();
        StringBuilder json = new StringBuilder("{\"code\":1,\"data\":[");
        for (int i = first; i < first + count; i++) {
            // Each record is 500 cents, addition is true for even i, and status is 1 only for i ==
            // 0, so across both pages only record 0 is in process.
            json.append(i == first ? "" : ",").append("{\"title\":\"奖励").append(i).append("\",\"createdTime\":")
                    .append(at).append(",\"amountCent\":500,\"addition\":").append(i % 2 == 0)
                    .append(",\"status\":").append(i == 0 ? 1 : 0).append('}');
        }
        return json.append("]}").toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theWalletsEntryOpensTheRecordsPageByPage() {
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        server.backend().put(DETAIL + 0, page(0, 20));
        server.backend().put(DETAIL + 20, page(20, 1));
        // The scholarship screen is built from the intent the wallet actually started, so its
        // extras are covered too.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        wallet.findViewById(R.id.scholarship_detail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(wallet).getNextStartedActivity();
        ScholarshipActivity activity = Robolectric.buildActivity(ScholarshipActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.list_view);
        // More than one child means the first page has been bound.
        BackendRule.await(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("奖励0", text(first, R.id.title));
        assertEquals("2024.01.01  15:00", text(first, R.id.time));
        // 500 cents with addition true shows as "+ 5.00", and status 1 gives the in-process label;
        // record 1, odd, shows "- 5.00".
        assertEquals("+ 5.00", text(first, R.id.count));
        assertEquals("处理中", text(first, R.id.status));
        assertEquals("- 5.00", text(list.getChildAt(1), R.id.count));

        // The last row asks for the page after it; after a short page the footer says no more.
        list.scrollToPosition(19);
        // 22 is the 20 records of the first page, the one record of the second and the footer.
        BackendRule.await(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        BackendRule.await(() -> list.findViewHolderForAdapterPosition(21) != null);
        // Adapter position 20 is the only record of the second page.
        assertEquals("奖励20", text(list.findViewHolderForAdapterPosition(20).itemView, R.id.title));
        assertEquals(activity.getString(R.string.scholarship_no_more),
                text(list.findViewHolderForAdapterPosition(21).itemView, R.id.text));
    }
}
