/*
 * Drives the label screen that lists a label's children, opened through the router the way
 * LabelsFragment opens it. routeTo turns a label into an intent for the /sikao/paper/labels path,
 * with the recommend filter and the label as route params. One test checks the title, the rows and
 * a tap on a leaf that opens its paper list. The other checks that a label without children
 * finishes the screen during setup.
 */
package com.vallenix.android.uni.activity.papers.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.paper.LabelPapersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.Route;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class LabelsActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * As LabelsFragment opens a label with children: the route with filter and label.
     */
    private static Intent routeTo(Label label) {
        // Building through Router means the activity receives its extras exactly as the route
        // supplies them.
        Route route = new Route.Builder()
                .path("/sikao/paper/labels")
                .param("filter", "recommend")
                .param("label", label)
                .build();
        return Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(), route);
    }

    @Test
    public void showsTheChildrenOfTheLabelAndALeafOpensItsPapers() throws Exception {
        // A parent, 国考, with two children; the second child has difficulty 3.0 and 3 papers.
        Label label = JsonMapper.parseJsonObject("{\"id\":1,\"name\":\"国考\",\"childrenLabels\":["
                + "{\"id\":11,\"name\":\"2020国考\",\"labelMeta\":{\"difficulty\":2.04,\"paperCount\":2}},"
                + "{\"id\":12,\"name\":\"2019国考\",\"labelMeta\":{\"difficulty\":3.0,\"paperCount\":3}}]}", Label.class);

        LabelsActivity activity = Robolectric.buildActivity(LabelsActivity.class, routeTo(label)).setup().get();

        // The title bar shows the parent's name, while the rows show its children.
        assertEquals("国考", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        BackendRule.await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView second = list.getLayoutManager().findViewByPosition(1).findViewById(R.id.count);
        // Row 1 is 2019国考, whose paperCount of 3 shows as 3套.
        assertEquals("3套", second.getText().toString());

        // A leaf goes to its paper list.
        list.getLayoutManager().findViewByPosition(0).performClick();
        // Child 11 has no children of its own, so the tap opens LabelPapersActivity with the
        // filter carried over and the child label with id 11.
        Intent papers = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelPapersActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("recommend", papers.getStringExtra("filter"));
        assertEquals(11, papers.<Label>getParcelableExtra("label").getId());
    }

    @Test
    public void aLabelWithoutChildrenClosesTheScreen() throws Exception {
        // This label has no childrenLabels field at all.
        Label leaf = JsonMapper.parseJsonObject("{\"id\":11,\"name\":\"2020国考\"}", Label.class);

        LabelsActivity activity = Robolectric.buildActivity(LabelsActivity.class, routeTo(leaf)).setup().get();

        // isFinishing is already true right after setup.
        assertTrue(activity.isFinishing());
    }
}
