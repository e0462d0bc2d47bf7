package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Colours of the current theme: views that know how to colour themselves are asked to, and a
 * colour given as a theme attribute is looked up in the theme.
 */
public final class ThemeColors {

    private ThemeColors() {
    }

    /**
     * Asks the view, and the views inside it, that colour themselves to do so.
     */
    public static void apply(View view) {
        if (view instanceof ThemeAware) {
            ((ThemeAware) view).applyTheme();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(group.getChildAt(i));
            }
        }
    }

    /**
     * The colour of a colour resource, or of a theme attribute.
     */
    public static int getColor(Context context, int resId) {
        if ("attr".equals(context.getResources().getResourceTypeName(resId))) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(resId, value, true);
            return value.resourceId != 0 ? ContextCompat.getColor(context, value.resourceId) : value.data;
        }
        return ContextCompat.getColor(context, resId);
    }
}
