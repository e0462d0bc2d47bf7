/*
 * A section row with a label, a content text and an action button whose enabled state also sets
 * its text colour. bindContent fills the label and divider from the base class attributes.
 * setActionText and applyTheme both choose the action colour from the enabled state, so the colour
 * stays the same after a theme change.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;

public class SectionItemActionCell extends SectionItemCell {
    @ViewId(R.id.tv_label)
    private TextView labelView;
    @ViewId(R.id.container_content)
    private TextView contentView;
    @ViewId(R.id.btn_action)
    private TextView actionView;
    @ViewId(R.id.section_divider)
    private View sectionDivider;

    public SectionItemActionCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SectionItemActionCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemActionCell(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2131494453;
    }


    /**
     * The enabled flag is kept on the view itself; applyTheme later reads it to choose the
     * matching colour again.
     */
    public void setActionText(String text, boolean activated) {
        actionView.setText(text);

        actionView.setEnabled(activated);
        if (activated)
            getThemePlugin().applyTextColor(actionView, 2131100316);
        else
            getThemePlugin().applyTextColor(actionView, 2131100325);
    }

    public TextView getLabelView() {
        return labelView;
    }

    @Override
    protected void bindContent() {
        this.labelView.setText(labelText);
        // INVISIBLE rather than GONE keeps the divider's space when it is hidden.
        this.sectionDivider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();

        getThemePlugin().applyTextColor(contentView, 2131100337);
        if(actionView.isEnabled())
            getThemePlugin().applyTextColor(actionView, 2131100316);
        else
            getThemePlugin().applyTextColor(actionView, 2131100325);
    }
}
