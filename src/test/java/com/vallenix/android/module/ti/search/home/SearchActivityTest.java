/*
 * A Robolectric test for question search on the search page. The page gets one course through the
 * courseWithConfigs extra, and its tab layout stays hidden. A keyword is typed and search is
 * tapped, which requests the course's search path with the keyword in the query. The questions
 * found appear as text rows. Tapping a row whose question has a logUrl requests that URL.
 */
package com.vallenix.android.module.ti.search.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void keywordSearchShowsTheQuestionsFound() {
        // The logUrl points at the stub server's own host, so the request the tap makes is
        // recorded there.
        String log = "http://" + server.backend().getHost() + "/log/11";
        server.backend().put("/android/xingce/search/questions", "{\"total\":2,\"list\":["
                + "{\"questionId\":11,\"content\":\"下列关于宪法的说法正确的是\",\"logUrl\":\"" + log + "\"},"
                + "{\"questionId\":12,\"content\":\"宪法修正案的通过程序\"}]}");
        server.backend().put("/log/11", "{}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        // The course prefix xingce is what puts xingce into the search path
        // /android/xingce/search/questions.
        intent.putExtra("courseWithConfigs", "[{\"name\":\"行测\",\"prefix\":\"xingce\"}]");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Runs the work posted to the main looper before the tab visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // With a single course the tabs are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tab_layout).getVisibility());

        ((EditText) activity.findViewById(R.id.search_input)).setText("宪法");
        activity.findViewById(R.id.search_button).performClick();

        RecyclerView list = activity.findViewById(R.id.list_view);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("下列关于宪法的说法正确的是", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("宪法修正案的通过程序", ((TextView) list.getChildAt(1)).getText().toString());
        Backend.Request request = findRequest("/android/xingce/search/questions");
        // Accepts the keyword either percent-encoded or as typed, since both forms of the query
        // are allowed here.
        assertTrue(request.query.contains("q=%E5%AE%AA%E6%B3%95") || request.query.contains("q=宪法"));

        list.getChildAt(0).performClick();
        // Only question 11 has a logUrl, so the tap on row 0 must produce the /log/11 request.
        BackendRule.await(() -> findRequest("/log/11") != null);
    }

    private Backend.Request findRequest(String path) {
        // Returns the first recorded request for the path or null, and iterates the backend's list
        // directly.
        for (Backend.Request request : server.backend().requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }
}
