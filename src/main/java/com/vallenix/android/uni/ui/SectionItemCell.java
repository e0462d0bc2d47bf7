/*
 * The base class for section row cells. initView inflates the subclass layout into this view,
 * binds the annotated fields, centres the children vertically and reads the cell attributes. It
 * then calls bindContent and onBindExtra, so subclasses find both their views and the attribute
 * fields filled when those hooks run.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.StyleableRes;

public abstract class SectionItemCell extends FbLinearLayout {

    protected String labelText;

    protected String defaultText;

    protected boolean arrowVisible;

    protected boolean dividerVisible;

    protected boolean useMargins;

    public SectionItemCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SectionItemCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionItemCell(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);

        inflater.inflate(getLayoutId(), this, true);

        Injector.inject(this, this);
        setGravity(Gravity.CENTER_VERTICAL);

        // Attributes are read by position in the styleable array. Missing ones take the defaults
        // given here: no arrow, divider shown, no margins and null texts. The array is recycled
        // only after all reads.
        TypedArray styles = context.obtainStyledAttributes(attrs, StyleableRes.Styleable.SectionItemCell, 0, 0);
        labelText = styles.getString(4);
        defaultText = styles.getString(3);
        arrowVisible = styles.getBoolean(1, false);
        dividerVisible = styles.getBoolean(0, true);
        useMargins = styles.getBoolean(2, false);
        styles.recycle();

        // Runs after the attribute fields are set; calling it earlier would bind null or default
        // values.
        bindContent();
        onBindExtra();
    }

    /**
     * An optional hook that runs after bindContent; the base version does nothing.
     */
    protected void onBindExtra() {
    }

    protected abstract void bindContent();

    protected abstract int getLayoutId();


    @Override
    public void applyTheme() {
        super.applyTheme();

    }
}
