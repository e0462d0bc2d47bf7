/*
 * Exercises several custom widgets directly, without an activity. The single-line text view is
 * measured at changing widths to show that it always shortens the stored body, keeping prefix and
 * suffix. The tab container keeps exactly one checked child. The page indicator selects only its
 * current dot, and the expandable UBB view toggles content with its two buttons. The section cells
 * read XML attributes and colour their text by state. Native graphics mode is on so text widths
 * are really measured.
 */
package com.vallenix.android.uni.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallenix.android.uni.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The old-generation widgets: the ellipsis that keeps prefix and suffix, the tab strip's single
 * checked tab, the page dots, the folding UBB text and the section rows' attributes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    /**
     * The application context is enough because none of these widgets needs an activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * An exact width with an unspecified height makes the width the only limit on the text.
     */
    private static void measure(View view, int width) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void singleLineTextKeepsPrefixAndSuffixWhenShortenedAgain() {
        SingleLineTextView view = new SingleLineTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        String body = "一二三四五六七八九十一二三四五六七八九十";
        // The body is cut, never the bracket prefix and suffix, so both ends survive shortening.
        view.setText("【", body, "】");

        measure(view, 300);
        String first = view.getText().toString();
        assertTrue(first, first.startsWith("【一") && first.endsWith("…】"));
        // Shorter than the body plus its two brackets, so some shortening took place at 300 px.
        assertTrue(first, first.length() < body.length() + 2);

        // a narrower width shortens the body again, not the text already shortened
        measure(view, 200);
        String second = view.getText().toString();
        assertTrue(second, second.startsWith("【一") && second.endsWith("…】"));
        // Still starting with "【一" and ending with "…】", the text shows the cut was taken from the
        // original body, not from the already shortened text.
        assertTrue(second, second.length() < first.length());
    }

    @Test
    public void singleLineTextShowsTheWholeTextAgainWhenWideEnough() {
        SingleLineTextView view = new SingleLineTextView(context);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
        view.setText("【", "一二三四五六七八九十一二三四五六七八九十", "】");
        measure(view, 200);
        // Widening after a cut brings back the whole text, so the full body is kept apart from
        // what is displayed.
        measure(view, 1000);
        assertEquals("【一二三四五六七八九十一二三四五六七八九十】", view.getText().toString());
    }

    @Test
    public void tabContainerKeepsOneCheckedTab() {
        FbTabContainer tabs = new FbTabContainer(context);
        final List<View> changes = new ArrayList<View>();
        tabs.setOnCheckStateChangeListener(new FbTabContainer.CheckStateListener() {
            @Override
            public void onCheckStateChanged(View checkedView) {
                changes.add(checkedView);
            }
        });
        CheckedTextView first = new CheckedTextView(context);
        CheckedTextView second = new CheckedTextView(context);
        CheckedTextView third = new CheckedTextView(context);
        // checked as a layout would check them: the first checked one added wins
        second.setChecked(true);
        third.setChecked(true);
        tabs.addView(first);
        tabs.addView(second);
        tabs.addView(third);

        assertFalse(first.isChecked());
        assertTrue(second.isChecked());
        assertFalse(third.isChecked());
        // The checked tab takes the checked text colour.
        assertEquals(ContextCompat.getColor(context, R.color.fb_tab_text_checked), second.getCurrentTextColor());

        // Clicking another tab moves the single check to it, resets the old tab's colour and
        // reports the new tab to the listener last.
        third.performClick();
        assertFalse(first.isChecked());
        assertFalse(second.isChecked());
        assertTrue(third.isChecked());
        assertEquals(ContextCompat.getColor(context, R.color.fb_tab_text_normal), second.getCurrentTextColor());
        assertSame(third, changes.get(changes.size() - 1));
    }

    @Test
    public void pageIndicatorMarksOnlyTheCurrentPage() {
        PageIndicator indicator = new PageIndicator(context);
        indicator.addDots(4);
        indicator.setSelectedIndex(1);
        // Selecting 2 after 1 must clear dot 1, leaving one selected dot.
        indicator.setSelectedIndex(2);

        assertEquals(4, indicator.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertEquals("dot " + i, i == 2, indicator.getChildAt(i).isSelected());
        }
        // Dots run 0 to 3, so index 4 selects none and clears the previous one.
        indicator.setSelectedIndex(4);
        for (int i = 0; i < 4; i++) {
            assertFalse(indicator.getChildAt(i).isSelected());
        }
    }

    @Test
    public void expandableUbbShowsTheContentOnlyWhileExpanded() {
        ExpandableUbbView view = new ExpandableUbbView(context);
        // Each [p] becomes a line, [b] keeps only its text and the [img] adds no characters, which
        // gives the two-line text asserted below.
        view.setUbbContent(1, "[p]第一段[/p][p][b]第二段[/b][img]42[/img][/p]");
        final int[] folds = new int[1];
        // The callback attaches itself to the view; the counter shows onFold fires once per fold
        // tap.
        new ExpandableUbbView.FoldCallback() {
            @Override
            public void onFold() {
                folds[0]++;
            }
        }.attach(view);
        UniUbbView content = view.findViewById(R.id.ubb_content);
        View expand = view.findViewById(R.id.btn_expand);
        View fold = view.findViewById(R.id.btn_fold);

        // Starts folded: content and fold button hidden, expand button shown.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(View.GONE, fold.getVisibility());

        expand.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("第一段\n第二段", content.getText().toString());
        assertEquals(View.GONE, expand.getVisibility());
        assertEquals(View.VISIBLE, fold.getVisibility());

        fold.performClick();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, expand.getVisibility());
        assertEquals(View.GONE, fold.getVisibility());
        assertEquals(1, folds[0]);
    }

    @Test
    public void sectionTextCellRendersItsAttributesAndFallsBackToTheDefaultText() {
        // Attributes are built as strings, the same way XML would give them.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.sectionLabel, "课前测试")
                .addAttribute(R.attr.sectionDefaultText, "未测试")
                .addAttribute(R.attr.sectionArrowVisible, "true")
                .addAttribute(R.attr.sectionDividerVisible, "false")
                .build();
        SectionItemTextCell cell = new SectionItemTextCell(context, attrs);
        TextView content = cell.findViewById(R.id.container_content);
        ImageView arrow = cell.findViewById(R.id.arrow);

        assertEquals("课前测试", cell.getLabelView().getText().toString());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.section_divider).getVisibility());
        assertEquals("未测试", content.getText().toString());
        // With no content set, the default text shows in the hint colour.
        assertEquals(ContextCompat.getColor(context, R.color.section_item_hint), content.getCurrentTextColor());

        cell.setContentText("已通过");
        assertEquals("已通过", content.getText().toString());
        assertEquals(ContextCompat.getColor(context, R.color.section_item_content), content.getCurrentTextColor());
        // A whitespace-only value counts as empty and falls back to the default text.
        cell.setContentText("  ");
        assertEquals("未测试", content.getText().toString());

        // unset attributes: arrow hidden, divider shown
        SectionItemTextCell plain = new SectionItemTextCell(context, Robolectric.buildAttributeSet().build());
        assertEquals(View.GONE, plain.findViewById(R.id.arrow).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.section_divider).getVisibility());
    }

    @Test
    public void sectionActionCellColoursTheActionByItsState() {
        SectionItemActionCell cell = new SectionItemActionCell(context,
                Robolectric.buildAttributeSet().addAttribute(R.attr.sectionLabel, "版本更新").build());
        TextView action = cell.findViewById(R.id.btn_action);
        assertEquals("版本更新", cell.getLabelView().getText().toString());

        // applyTheme is called after each change before the colour is read; a disabled action uses
        // the content colour.
        cell.setActionText("已是最新版", false);
        cell.applyTheme();
        assertFalse(action.isEnabled());
        assertEquals(ContextCompat.getColor(context, R.color.section_item_content), action.getCurrentTextColor());

        // An enabled action switches to the accent colour.
        cell.setActionText("有新版本", true);
        cell.applyTheme();
        assertTrue(action.isEnabled());
        assertEquals(ContextCompat.getColor(context, R.color.widget_text_accent), action.getCurrentTextColor());
    }
}
