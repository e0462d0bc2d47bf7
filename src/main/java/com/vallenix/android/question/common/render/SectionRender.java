/*
 * Wraps another ViewRender in a vertical LinearLayout, with a title above it. The content's view
 * is created first, and when it is null the whole section is null too, so empty parts drop out of
 * a solution page. The Style subclasses only choose a background colour. The foldable and folded
 * flags decide whether a tap on the title hides and shows the content, and how it starts.
 */
package com.vallenix.android.question.common.render;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import unnamed.DimenUtils;
import unnamed.R;
import unnamed.SimpleViewRender;
import unnamed.ViewRender;

/**
 * A titled section of a solution; nothing when its content shows nothing. A foldable section
 * opens and closes by a tap on its title, and a folded one starts closed.
 */
public class SectionRender extends SimpleViewRender {

    /**
     * The look of a section: its background.
     */
    public static class Style {
        /**
         * Zero means no background is set; that is what the plain Style from the three-argument
         * constructor gives.
         */
        int backgroundRes;
    }

    public static class TranslationStyle extends Style {
        public TranslationStyle() {
            backgroundRes = R.color.page_bg;
        }
    }

    public static class HintStyle extends Style {
        public HintStyle() {
            backgroundRes = R.color.solution_hint_bg;
        }
    }

    private final Context context;
    private final String title;
    private final ViewRender content;
    private final Style style;
    private final boolean foldable;
    private final boolean folded;

    public SectionRender(Context context, String title, ViewRender content) {
        this(context, title, content, new Style(), false, false);
    }

    public SectionRender(Context context, String title, ViewRender content, Style style, boolean foldable, boolean folded) {
        this.context = context;
        this.title = title;
        this.content = content;
        this.style = style;
        this.foldable = foldable;
        this.folded = folded;
    }

    @Override
    public View createView() {
        View contentView = content.createView();
        if (contentView == null) {
            return null;
        }
        LinearLayout section = new LinearLayout(context);
        section.setOrientation(LinearLayout.VERTICAL);
        if (style.backgroundRes != 0) {
            section.setBackgroundResource(style.backgroundRes);
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        // 16 is in scaled pixels, the TextView default unit. The 10 dp bottom padding separates
        // the title from the content.
        titleView.setTextSize(16);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        titleView.setPadding(0, 0, 0, DimenUtils.dpToPx(10));
        section.addView(titleView);
        section.addView(contentView);
        // The folded flag counts only when foldable is true; a section that is not foldable always
        // shows its content. Example: a section that is both foldable and folded starts GONE, and
        // each tap on the title flips it between GONE and VISIBLE.
        if (foldable) {
            contentView.setVisibility(folded ? View.GONE : View.VISIBLE);
            titleView.setOnClickListener(v -> contentView.setVisibility(
                    contentView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        }
        return section;
    }
}
