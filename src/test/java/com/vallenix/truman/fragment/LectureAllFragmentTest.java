/*
 * Checks the page listing lectures on sale, held in a minimal fragment screen. The list cached
 * under "lecture.all" shows at once. A failed server request leaves it showing with an error
 * toast, while a successful one replaces it, and each row opens the lecture's detail.
 */
package com.vallenix.truman.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseFragmentActivity;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.ApiCacheLogic;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.truman.activity.LectureDetailActivity;
import com.vallenix.truman.data.Lecture;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The lectures on sale: the kept list first, then the server's, each opening its detail. The
 * screen that held this page is not in the tree, so a plain fragment screen holds it here.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureAllFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    /** A screen holding the page, as the old home did. */
    public static class Host extends BaseFragmentActivity {
        @Override
        protected Fragment createFragment() {
            return new LectureAllFragment();
        }
    }

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Logs in user 7 before the page is built.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
    }

    private static String lecture(int id, String title) {
        // Price, sales status and student count are fixed, and the teachers list is empty.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"price\":99,\"salesStatus\":1,\"studentCount\":8,"
                + "\"teachers\":[]}";
    }

    private static String title(ListView list, int position) {
        // Builds the row afresh from the adapter's data at that position.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.lectureTitle)).getText().toString();
    }

    @Test
    public void keptLecturesStayWhenTheServerFails() {
        // No server document is put for the lecture list, so the request fails.
        ApiCacheLogic.getInstance().set("lecture.all", "[" + lecture(1, "旧课程") + "]", true);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BackendRule.await(() -> host.getString(R.string.tip_load_failed_server_error)
                .equals(ShadowToast.getTextOfLatestToast()));
        ListView list = host.findViewById(R.id.list_view);
        assertEquals("旧课程", title(list, 0));
    }

    @Test
    public void serversLecturesReplaceTheKeptOnesAndOneOpensItsDetail() {
        ApiCacheLogic.getInstance().set("lecture.all", "[" + lecture(1, "旧课程") + "]", true);
        // Two lectures from the server that should replace the kept one.
        server.backend().put("/android/sikao/lectures", "[" + lecture(5, "申论冲刺") + "," + lecture(6, "行测精讲") + "]");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListView list = host.findViewById(R.id.list_view);
        // Waits for the server's first lecture to be at the top instead of the kept one.
        BackendRule.await(() -> list.getAdapter().getCount() == 3 && "申论冲刺".equals(title(list, 0)));
        // The first page asks for twenty lectures from the start.
        assertEquals("start=0&len=20", server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/sikao/lectures")).findFirst().get().query);

        // Position 1 is the second lecture, id 6; it opens the detail with the lecture parcel and
        // from set to lecture.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(LectureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(6, ((Lecture) detail.getParcelableExtra("lecture")).getId());
        assertEquals("lecture", detail.getStringExtra("from"));
    }
}
