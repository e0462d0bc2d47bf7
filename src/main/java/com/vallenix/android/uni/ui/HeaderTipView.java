/*
 * A header strip that shows one tip text. initView inflates its layout into this view and binds
 * tipView. applyTheme sets the tip's text colour and background through the theme plugin, so both
 * follow theme changes.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;

public class HeaderTipView extends FbLinearLayout {
    @ViewId(R.id.tip)
    private TextView tipView;

    public HeaderTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HeaderTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderTipView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);
        inflater.inflate(2131494469, this, true);
        Injector.inject(this, this);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Uses tipView, which initView has bound, and applies after the parent's theme pass so
        // these values come last.
        getThemePlugin().applyTextColor(tipView, 2131100324);
        getThemePlugin().applyBackground(tipView, 2131099733);
    }
}
