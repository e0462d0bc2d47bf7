/*
 * Drives the paper-label group screen against a stubbed backend held by BackendRule.
 * setShowAllPaper installs a single sikao course set whose showAllPaper flag chooses between two
 * pages (recommended labels and all labels) and a single page under a fixed title. It has to run
 * before open, which builds the activity with the course and the recommend filter as extras. list
 * reaches a page's RecyclerView through the fragment at that index. The tests check the label rows
 * and the tap into the children screen, the single-page layout, and a download guide that shows
 * only once.
 */
package com.vallenix.android.uni.activity.papers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.vallenix.android.BackendRule;
import com.vallenix.android.business.tiku.common.paper.data.Label;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.papers.label.LabelsActivity;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.logic.CourseSetManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PapersGroupActivityTest {

    /**
     * Answers each path that a test puts into server.backend(). Every test registers its paths
     * before it calls open.
     */
    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Two top labels: 国考, with difficulty 3.46, 12 papers and one child, and 省考, with no children.
     * The first test reads these values back from row 0.
     */
    private static final String LABELS = "[{\"id\":1,\"name\":\"国考\",\"labelMeta\":{\"difficulty\":3.46,\"paperCount\":12},"
            + "\"childrenLabels\":[{\"id\":11,\"name\":\"2020国考\",\"labelMeta\":{\"difficulty\":2.0,\"paperCount\":2}}]},"
            + "{\"id\":2,\"name\":\"省考\",\"labelMeta\":{\"difficulty\":1.0,\"paperCount\":5}}]";

    private static void setShowAllPaper(boolean showAllPaper) {
        // Concatenation leaves the boolean unquoted, for example "showAllPaper":true. The
        // anonymous TypeToken gives Gson the List<CourseSet> element type.
        List<CourseSet> sets = JsonMapper.getDeserializer().fromJson("[{\"id\":3,\"name\":\"思考\",\"prefix\":\"sikao\","
                + "\"showAllPaper\":" + showAllPaper + "}]", new TypeToken<List<CourseSet>>() {
        }.getType());
        // CourseSetManager is a shared instance, so the set installed here is the one the activity
        // built next sees.
        CourseSetManager.getInstance().setCourseSets(sets);
    }

    /**
     * As the router opens it: the path's course and the filter as extras.
     */
    private static PapersGroupActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PapersGroupActivity.class)
                .putExtra("tiCourse", "sikao").putExtra("filter", "recommend");
        return Robolectric.buildActivity(PapersGroupActivity.class, intent).setup().get();
    }

    private static RecyclerView list(PapersGroupActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.paper_view_pager);
        // The fragment's index in the fragment manager is taken as its pager page. The first test
        // idles after setCurrentItem(1) before it reads page 1.
        View pageView = activity.getSupportFragmentManager().getFragments().get(page).getView();
        return pageView.findViewById(R.id.recycler_view);
    }

    @Test
    public void recommendedAndAllLabelsAreTabsAndALabelWithChildrenOpensTheirScreen() {
        setShowAllPaper(true);
        // The recommend query and the bare path are separate keys, so each tab gets its own
        // answer: two labels for recommend and one for all.
        server.backend().put("/android/sikao/subLabels/v2?filter=recommend", LABELS);
        server.backend().put("/android/sikao/subLabels/v2", "[{\"id\":3,\"name\":\"事业单位\"}]");

        PapersGroupActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.paper_view_pager);
        // With showAllPaper true there are two pages, and the first is titled 推荐.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("推荐", pager.getAdapter().getPageTitle(0));
        RecyclerView recommended = list(activity, 0);
        BackendRule.await(() -> recommended.getAdapter().getItemCount() == 2);
        recommended.measure(0, 0);
        // Measure and layout bind real rows, so position 0 can be found and clicked.
        recommended.layout(0, 0, 1080, 1920);

        View first = recommended.getLayoutManager().findViewByPosition(0);
        assertEquals("国考", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // The difficulty 3.46 is shown to one decimal as 3.5, and paperCount 12 is shown as 12套.
        assertEquals("平均难度3.5", ((TextView) first.findViewById(R.id.difficulty)).getText().toString());
        assertEquals("12套", ((TextView) first.findViewById(R.id.count)).getText().toString());

        // 国考 has children, so the tap opens LabelsActivity with the course, the filter and the
        // whole label, children included, as a parcel.
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LabelsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("sikao", started.getStringExtra("tiCourse"));
        assertEquals("recommend", started.getStringExtra("filter"));
        Label label = started.getParcelableExtra("label");
        assertEquals("2020国考", label.getChildrenLabels().get(0).getName());

        // The second tab lists all labels: no filter.
        pager.setCurrentItem(1);
        // Idling lets the pager create the second page and start its load.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView all = list(activity, 1);
        // The second list may have no adapter yet, so the wait checks for null before it counts
        // the single label.
        BackendRule.await(() -> all.getAdapter() != null && all.getAdapter().getItemCount() == 1);
    }

    @Test
    public void withoutAllPapersOnePageUnderAFixedTitle() {
        setShowAllPaper(false);
        server.backend().put("/android/sikao/subLabels/v2?filter=recommend", LABELS);

        PapersGroupActivity activity = open();
        ViewPager pager = activity.findViewById(R.id.paper_view_pager);
        // With showAllPaper false the pager has one page, and the tab bar shows the fixed title
        // 历年真题.
        assertEquals(1, pager.getAdapter().getCount());
        TextView title = activity.findViewById(R.id.tab_bar_title);
        assertEquals("历年真题", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
    }

    @Test
    public void theDownloadGuideShowsOnceAndATapHidesIt() {
        setShowAllPaper(false);
        server.backend().put("/android/sikao/subLabels/v2?filter=recommend", "[]");
        PapersGroupActivity activity = open();
        View guide = activity.findViewById(R.id.guide_container);
        // A detached FrameLayout serves as the anchor that the guide call takes.
        View anchor = new FrameLayout(activity);

        activity.showDownloadPaperPdfGuide(anchor);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // A tap on the guide hides it.
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        // A second call after the guide was seen leaves it GONE.
        activity.showDownloadPaperPdfGuide(anchor);
        assertEquals(View.GONE, guide.getVisibility());
    }
}
