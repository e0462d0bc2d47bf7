/*
 * A section row with a label, a content text, a description, an arrow and a divider. bindContent
 * applies the inherited attributes. setContentText shows the given text, or the configured default
 * text, each in its own colour. It stores the text so applyTheme can run it again with the current
 * theme colours.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.StringUtils;

import unnamed.Dimens;

public class SectionItemTextCell extends SectionItemCell {
    /**
     * Read once at class load; used on three sides of the text container when useMargins is set.
     */
    private static final int textMargin = Dimens.margin;

    @ViewId(R.id.tv_label)
    protected TextView labelView;
    @ViewId(R.id.line)
    protected TextView labelDivider;
    @ViewId(R.id.container_text)
    private View textContainer;
    @ViewId(R.id.container_content)
    private TextView contentView;
    @ViewId(R.id.view_desc)
    private TextView descView;
    @ViewId(R.id.arrow)
    private ImageView arrowView;
    @ViewId(R.id.section_divider)
    private View sectionDivider;

    /**
     * The last value passed to setContentText. It is null until the first call, and applyTheme
     * passes it back unchanged.
     */
    private String currentText;

    public SectionItemTextCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SectionItemTextCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemTextCell(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2131494454;
    }

    public void setContentText(String text) {
        currentText = text;

        // Blank text shows defaultText in one colour when a default is configured, and otherwise
        // empties the content without changing its colour. Non-blank text is shown in the other
        // colour.
        if (StringUtils.isBlank(currentText)) {
            if (StringUtils.isNotEmpty(defaultText)) {
                contentView.setText(defaultText);
                getThemePlugin().applyTextColor(contentView, 2131100315);
            }
            else {
                contentView.setText("");
            }
        }
        else {
            contentView.setText(currentText);
            getThemePlugin().applyTextColor(contentView, 2131100325);
        }
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setArrowVisible(boolean isVisible) {
        arrowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setDividerVisible(boolean isVisible){
        this.dividerVisible = isVisible;
        // INVISIBLE keeps the divider's height, so toggling it does not move the rows below.
        this.sectionDivider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    protected void bindContent() {
        this.labelView.setText(labelText);
        setArrowVisible(arrowVisible);
        setDividerVisible(dividerVisible);

        // Replacing the container's layout params drops the ones the inflated layout gave it. The
        // new params set full width, wrap height, and margins on the left, top and right, with
        // none at the bottom.
        if (useMargins) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(textMargin, textMargin, textMargin, 0);
            textContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        // Runs the content logic again so the theme plugin reapplies the colour that matches the
        // stored text.
        setContentText(currentText);
        getThemePlugin().applyImageResource(arrowView, 2131230875);
    }
}
