package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallenix.android.common.theme.ThemePlugin;

/**
 * A LinearLayout that builds itself in init(context, inflater, attrs) when it is created; the
 * later versions of that hook, initView and onInflate, are called from it. Then applyTheme runs.
 */
public class FbLinearLayout extends LinearLayout {

    public FbLinearLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public FbLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public FbLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        initView(context, inflater, attrs);
    }

    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        onInflate(context, inflater, attrs);
    }

    protected void onInflate(Context context, LayoutInflater inflater, AttributeSet attrs) {
    }

    /**
     * Gives the views the resources of the current theme; runs once the view is built.
     */
    public void applyTheme() {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
