package com.vallenix.android.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vallenix.android.common.theme.ThemePlugin;

/**
 * A RelativeLayout that builds itself in init(context, inflater, attrs) when it is created; the
 * later versions of that hook, initView and onInflate, are called from it.
 */
public class FbRelativeLayout extends RelativeLayout {

    public FbRelativeLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    public FbRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public FbRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        initAttrs(attrs);
        initView(context, inflater, attrs);
    }

    /**
     * Reads the XML attributes, before the children are built.
     */
    protected void initAttrs(AttributeSet attrs) {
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
