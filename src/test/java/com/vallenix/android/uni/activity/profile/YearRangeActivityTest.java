/*
 * Drives the year range screen in Robolectric against a stubbed backend. A bare host activity
 * starts it for result, and the recorded intent is replayed into a real YearRangeActivity. The
 * test waits for the list to fill from the range endpoint and checks the rows. It then toggles
 * checkboxes and presses back: a save with two ranges is refused with a warning dialog, and a
 * later save posts the chosen indexes and finishes with RESULT_OK.
 */
package com.vallenix.android.uni.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class YearRangeActivityTest {

    /**
     * Stubbed to answer an empty array; at the end the backend's get for this path is compared
     * with the saved index list, which sits inside an outer array.
     */
    private static final String UPDATE_PATH = "/android/sikao/users/current/quiz/range/update";

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Builds a fresh row view from the adapter with no recycled view, so each call reflects the
     * adapter's current state. Each row holds two checkboxes, so item index = row * 2 + column;
     * for example row 2, column 0 is index 4, "2016年".
     */
    private static CheckBox box(ListView list, int row, int column) {
        ViewGroup item = (ViewGroup) list.getAdapter().getView(row, null, list);
        return (CheckBox) item.getChildAt(column);
    }

    private static void tap(ListView list, int row, int column) {
        box(list, row, column).performClick();
    }

    @Test
    public void loadsTheRangesRefusesFewerThanThreeAndSavesTheChoice() {
        // Indexes 0 to 2 start selected out of five defaults; at two per row, five entries make
        // three rows, with the last row's second cell empty.
        server.backend().put("/android/sikao/users/current/quiz/range", "{\"ranges\":[{\"index\":0},{\"index\":1},"
                + "{\"index\":2}],\"defaultRanges\":[{\"index\":0,\"name\":\"2020年\"},{\"index\":1,\"name\":\"2019年\"},"
                + "{\"index\":2,\"name\":\"2018年\"},{\"index\":3,\"name\":\"2017年\"},{\"index\":4,\"name\":\"2016年\"}]}");
        server.backend().put(UPDATE_PATH, "[]");

        // As ActivityUtils.toYearRange(activity) opens it: for result, request code 8.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivityForResult(new Intent(host, YearRangeActivity.class), 8);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The intent is the one the host recorded, so the screen sees the same extras as when it
        // is started for result.
        YearRangeActivity activity = Robolectric.buildActivity(YearRangeActivity.class, started.intent).setup().get();
        ListView list = activity.findViewById(R.id.exam_range_list);
        // The ranges load asynchronously, so the rows are read only once the adapter holds all
        // three.
        BackendRule.await(() -> list.getAdapter().getCount() == 3);

        assertEquals("2020年", box(list, 0, 0).getText().toString());
        assertTrue(box(list, 1, 0).isChecked());
        assertFalse(box(list, 1, 1).isChecked());
        assertEquals("2016年", box(list, 2, 0).getText().toString());
        // Index 5 does not exist, so the second cell of the last row is hidden rather than
        // removed.
        assertEquals(View.INVISIBLE, box(list, 2, 1).getVisibility());

        // Two ranges left: the save is refused.
        tap(list, 0, 1);
        // Pressing back is what triggers the save. After unchecking index 1, only 0 and 2 remain,
        // which is too few.
        activity.findViewById(R.id.title_bar_back).performClick();
        // The looper is idled so the dialog fragment's transaction is committed before it is
        // looked up by its class-name tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager()
                .findFragmentByTag(YearRangeActivity.ExamRangeLimitWarningDialog.class.getName()));
        assertFalse(activity.isFinishing());

        // Together with the next tap, this checks indexes 3 and 4, taking the selection from {0,
        // 2} to {0, 2, 3, 4}.
        tap(list, 1, 1);
        tap(list, 2, 0);
        activity.findViewById(R.id.title_bar_back).performClick();

        // Finishing waits on the update response, so the result code is read only after this.
        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("[[{\"index\":0},{\"index\":2},{\"index\":3},{\"index\":4}]]", server.backend().get(UPDATE_PATH));
    }
}
