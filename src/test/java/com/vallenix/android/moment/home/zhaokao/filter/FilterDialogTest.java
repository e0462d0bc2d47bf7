/*
 * Builds a FilterDialog on a plain FbActivity from three groups parsed from TAGS and checks how
 * taps on tag views change the shared ArticleTag objects. The same filterTags list is handed to
 * the dialog and read back by data. Selection and enable state are therefore asserted on the
 * model, while tag returns the laid-out view. Each per-tag callback is logged in events as
 * name:count, and reset and confirm as plain words, so both order and counts can be checked.
 */
package com.vallenix.android.moment.home.zhaokao.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.moment.home.zhaokao.data.ArticleTag;
import com.vallenix.android.moment.home.zhaokao.data.FilterTag;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * The recruitment filter dialog as its feed builds it (the feed itself is not in the first commit).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterDialogTest {

    /**
     * Groups 0 and 2 are single choice and group 1 is multi-choice. Each group starts with an
     * exclusive tag selected (全部 or 不限), which the tests expect to be back whenever the other
     * choices in its group are cleared.
     */
    private static final String TAGS = "["
            + "{\"type\":6,\"name\":\"考试类型\",\"multiChoice\":false,\"tags\":["
            + "{\"id\":4030,\"name\":\"全部\",\"type\":6,\"exclusive\":true,\"selected\":true},"
            + "{\"id\":4031,\"name\":\"国考\",\"type\":6},"
            + "{\"id\":4032,\"name\":\"省考\",\"type\":6}]},"
            + "{\"type\":7,\"name\":\"地区\",\"multiChoice\":true,\"tags\":["
            + "{\"id\":5000,\"name\":\"不限\",\"type\":7,\"exclusive\":true,\"selected\":true},"
            + "{\"id\":5001,\"name\":\"北京\",\"type\":7},"
            + "{\"id\":5002,\"name\":\"上海\",\"type\":7}]},"
            + "{\"type\":8,\"name\":\"学历\",\"multiChoice\":false,\"tags\":["
            + "{\"id\":6000,\"name\":\"不限\",\"type\":8,\"exclusive\":true,\"selected\":true},"
            + "{\"id\":6001,\"name\":\"本科\",\"type\":8}]}]";

    private List<FilterTag> filterTags;
    private final List<String> events = new ArrayList<>();
    private FilterDialog dialog;

    @Before
    public void show() {
        FbActivity activity = Robolectric.buildActivity(FbActivity.class).setup().get();
        filterTags = new Gson().fromJson(TAGS, new TypeToken<List<FilterTag>>() {
        }.getType());
        // The lambda receives the tapped tag and a selection list. Recording the list's size makes
        // counts such as 上海:2 visible.
        dialog = new FilterDialog(activity, activity.getDialogManager(), 0, filterTags,
                (tag, selected) -> events.add(tag.getName() + ":" + selected.size()));
        dialog.setListener(new FilterDialog.OnFilterListener() {
            @Override
            public void onReset() {
                events.add("reset");
            }

            @Override
            public void onConfirm() {
                events.add("confirm");
            }
        });
        dialog.show();
        // Idling lets the dialog finish the work it queued while showing, before any test looks
        // its groups up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates no children until it is measured and laid out. The helper therefore
     * lays the list out 1080 px wide, with at most 1000 px of height, before it reads the child at
     * index.
     */
    private View tag(int group, int index) {
        ViewGroup groups = dialog.findViewById(R.id.filter_container);
        RecyclerView list = groups.getChildAt(group).findViewById(R.id.selectable_group);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getChildAt(index);
    }

    /**
     * Reads the model object rather than the view; the dialog was given this same list.
     */
    private ArticleTag data(int group, int index) {
        return filterTags.get(group).getTags().get(index);
    }

    @Test
    public void showsOneGroupPerFilter() {
        ViewGroup groups = dialog.findViewById(R.id.filter_container);
        assertEquals(3, groups.getChildCount());
        assertEquals("地区", ((TextView) groups.getChildAt(1).findViewById(R.id.label)).getText().toString());
        assertEquals("国考", ((TextView) tag(0, 1).findViewById(R.id.title)).getText().toString());
        assertTrue(tag(0, 0).isSelected());
    }

    @Test
    public void choosingTheNationalExamDisablesTheRegionsUntilAnotherTypeIsChosen() {
        // A region is chosen first so the test can show that choosing 国考 clears it again.
        tag(1, 1).performClick();
        assertTrue(data(1, 1).isSelected());
        assertFalse(data(1, 0).isSelected());

        tag(0, 1).performClick();

        assertTrue(data(0, 1).isSelected());
        assertFalse(data(0, 0).isSelected());
        // Choosing 国考 disables the regions, drops 北京 and falls back to the exclusive 不限.
        assertFalse(data(1, 1).isEnable());
        assertFalse(data(1, 1).isSelected());
        assertTrue(data(1, 0).isSelected());
        assertFalse(tag(1, 2).isEnabled());
        // A click on a disabled tag leaves it unselected.
        tag(1, 2).performClick();
        assertFalse(data(1, 2).isSelected());

        // Choosing 省考 in the same group lifts the restriction.
        tag(0, 2).performClick();

        assertTrue(data(1, 2).isEnable());
        // events holds 北京:1 from the first tap, then 国考:1 as the only selection in the type group.
        assertEquals("国考:1", events.get(1));
    }

    @Test
    public void aChoiceInAnotherGroupDoesNotKeepTheRegionsDisabled() {
        tag(0, 1).performClick();
        assertFalse(data(1, 1).isEnable());

        // The tap on 本科 in the education group comes between the two type choices. It must not
        // keep the regions disabled once 省考 is chosen.
        tag(2, 1).performClick();
        tag(0, 2).performClick();

        assertTrue(data(1, 1).isEnable());
        assertTrue(tag(1, 1).isEnabled());
    }

    @Test
    public void severalRegionsMayBeChosenAndTheExclusiveOneStandsAlone() {
        tag(1, 1).performClick();
        tag(1, 2).performClick();
        // The second region tap reports two selected, because the region group allows several.
        assertEquals("上海:2", events.get(1));
        assertFalse(data(1, 0).isSelected());

        // Picking the exclusive 不限 clears every other region in the group.
        tag(1, 0).performClick();

        assertTrue(data(1, 0).isSelected());
        assertFalse(data(1, 1).isSelected());
        assertFalse(data(1, 2).isSelected());
    }

    @Test
    public void resetKeepsTheDialogAndConfirmClosesIt() {
        tag(0, 2).performClick();
        tag(1, 1).performClick();

        // Reset returns the touched groups to their exclusive defaults but leaves the dialog
        // showing, while confirm closes it.
        dialog.findViewById(R.id.reset).performClick();

        assertTrue(data(0, 0).isSelected());
        assertFalse(data(0, 2).isSelected());
        assertTrue(data(1, 0).isSelected());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.confirm).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("confirm", events.get(events.size() - 1));
        // Both reset and confirm reach the listener, with confirm as the last event.
        assertTrue(events.contains("reset"));
    }
}
