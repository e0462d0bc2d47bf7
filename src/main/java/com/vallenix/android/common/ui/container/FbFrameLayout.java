package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vallenix.android.common.theme.IThemable;
import com.vallenix.android.common.theme.ThemePlugin;

/**
 * A FrameLayout that builds itself when it is created: initAttrs reads the layout's attributes,
 * init(context, inflater, attrs) builds it (its later versions initView and onInflate are called
 * from it), applyTheme colours it.
 */
public class FbFrameLayout extends FrameLayout implements IThemable {

    public FbFrameLayout(Context context) {
        super(context);
        build(context, null);
    }

    public FbFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context, attrs);
    }

    public FbFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build(context, attrs);
    }

    private void build(Context context, AttributeSet attrs) {
        initAttrs(attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    @Override
    public void applyTheme() {
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        initView(context, inflater, attrs);
    }

    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        onInflate(context, inflater, attrs);
    }

    protected void onInflate(Context context, LayoutInflater inflater, AttributeSet attrs) {
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
