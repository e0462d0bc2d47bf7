/*
 * Adds views to a group with full width and fitting height, and changes the margins and height
 * already in a view's layout params.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Adds the view at the end of the group, as wide as the group and as tall as it needs.
     */
    public static void addView(ViewGroup group, View view) {
        group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params that carry no margins, or none at all before the view is added, leave the view
        // unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = topMargin;
            // Setting the params again makes the view lay out with the new margin.
            view.setLayoutParams(params);
        }
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The height is in pixels, e.g. 200 gives a 200px view, and setting it needs params
        // already set.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
