package unnamed;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tinting of drawables; DrawableCompat does the work.
 */
public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * A copy that can be tinted without changing the drawable others share.
     */
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable.mutate());
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
