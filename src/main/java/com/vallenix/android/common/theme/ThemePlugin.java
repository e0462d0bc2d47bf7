package com.vallenix.android.common.theme;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Applies the resources of the current theme to views. The app has one theme, the day theme.
 */
public class ThemePlugin {

    public enum THEME {
        DAY, NIGHT
    }

    private static final ThemePlugin INSTANCE = new ThemePlugin();

    public static ThemePlugin getInstance() {
        return INSTANCE;
    }

    public THEME getCurrentTheme() {
        return THEME.DAY;
    }

    public ThemePlugin applyTextColor(TextView view, int colorRes) {
        view.setTextColor(ContextCompat.getColorStateList(view.getContext(), colorRes));
        return this;
    }

    public ThemePlugin applyTextColor(View root, int viewId, int colorRes) {
        return applyTextColor((TextView) root.findViewById(viewId), colorRes);
    }

    public ThemePlugin applyBackground(View view, int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public ThemePlugin applyBackgroundColor(View view, int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public ThemePlugin applyBackgroundColor(View root, int viewId, int colorRes) {
        return applyBackgroundColor(root.findViewById(viewId), colorRes);
    }

    public ThemePlugin applyBackgroundDrawable(View view, int drawableRes) {
        view.setBackgroundResource(drawableRes);
        return this;
    }

    public ThemePlugin applyBackgroundDrawable(View root, int viewId, int drawableRes) {
        return applyBackgroundDrawable(root.findViewById(viewId), drawableRes);
    }

    public ThemePlugin applyBackgroundDrawable(Context context, View view, int drawableRes) {
        return applyBackgroundDrawable(view, drawableRes);
    }

    public ThemePlugin applyImageResource(ImageView view, int drawableRes) {
        view.setImageResource(drawableRes);
        return this;
    }

    public ThemePlugin applyImageResource(View root, int viewId, int drawableRes) {
        return applyImageResource((ImageView) root.findViewById(viewId), drawableRes);
    }

    public ThemePlugin setBackground(View view, int drawableRes) {
        return applyBackgroundDrawable(view, drawableRes);
    }

    public ThemePlugin setTextColor(TextView view, int colorRes) {
        return applyTextColor(view, colorRes);
    }

    public ThemePlugin setImageResource(ImageView view, int drawableRes) {
        return applyImageResource(view, drawableRes);
    }
}
