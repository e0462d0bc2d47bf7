/*
 * Sets text colours, backgrounds and images on views, each method returning this instance so calls
 * chain. Text colours and background drawables may be given as theme attributes: resolveAttr looks
 * them up in the view's own theme, and the result is either a literal colour or a resource id. The
 * other methods take plain resource ids only.
 */
package com.vallenix.android.common.theme;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Applies the resources of the current theme to views. The app has one theme, the day theme. A
 * resource may be given as a theme attribute: the theme's value for it is applied.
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
        // Always DAY; NIGHT is never returned.
        return THEME.DAY;
    }

    public ThemePlugin applyTextColor(TextView view, int colorRes) {
        TypedValue attr = resolveAttr(view.getContext(), colorRes);
        // A resolved attribute with resourceId 0 holds a literal colour in data, applied as it is;
        // an attribute the theme lacks also lands here, with data 0.
        if (attr != null && attr.resourceId == 0) {
            view.setTextColor(attr.data);
            return this;
        }
        // Otherwise the colour resource is the one the attribute points to, or colorRes itself
        // when it is not an attribute.
        view.setTextColor(ContextCompat.getColorStateList(view.getContext(), attr != null ? attr.resourceId : colorRes));
        return this;
    }

    /**
     * The theme's value when resId is a theme attribute, else null.
     */
    private static TypedValue resolveAttr(Context context, int resId) {
        // The id must name a resource: an unknown id makes getResourceTypeName throw.
        if (!"attr".equals(context.getResources().getResourceTypeName(resId))) {
            return null;
        }
        TypedValue value = new TypedValue();
        // Passing true follows references, so an attribute set to a colour resource yields that
        // resource's id.
        context.getTheme().resolveAttribute(resId, value, true);
        return value;
    }

    public ThemePlugin applyTextColor(View root, int viewId, int colorRes) {
        // The view found under viewId must be a TextView, or the cast throws.
        return applyTextColor((TextView) root.findViewById(viewId), colorRes);
    }

    public ThemePlugin applyTextColor(Context context, TextView view, int colorRes) {
        // The context is ignored; the view's own context is used.
        return applyTextColor(view, colorRes);
    }

    public ThemePlugin applyBackground(View view, int resId) {
        view.setBackgroundResource(resId);
        return this;
    }

    public ThemePlugin applyBackgroundColor(View view, int colorRes) {
        // colorRes must be a colour resource; attributes are not resolved here.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        return this;
    }

    public ThemePlugin applyBackgroundColor(View root, int viewId, int colorRes) {
        return applyBackgroundColor(root.findViewById(viewId), colorRes);
    }

    public ThemePlugin applyBackgroundDrawable(View view, int drawableRes) {
        TypedValue attr = resolveAttr(view.getContext(), drawableRes);
        // As with text colour: a literal colour from an attribute is set as a background colour.
        if (attr != null && attr.resourceId == 0) {
            view.setBackgroundColor(attr.data);
            return this;
        }
        // An attribute pointing to a drawable or colour resource is set by that resource's id.
        view.setBackgroundResource(attr != null ? attr.resourceId : drawableRes);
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

    /**
     * Same as applyBackgroundDrawable, so attributes resolve here too.
     */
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
