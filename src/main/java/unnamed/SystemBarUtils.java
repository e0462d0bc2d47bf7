/*
 * Adjusts a window's system bars through window flags and decor-view visibility flags.
 * enableImmersive lets content extend under the status bar, setStatusBarColor paints the bar, and
 * setLightStatusBar turns its icons dark.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The system bars of a window: content below them, their colour, dark status icons.
 */
public final class SystemBarUtils {

    private SystemBarUtils() {
    }

    public static void enableImmersive(Window window) {
        // Translucent status must be cleared and bar-background drawing enabled, or the window
        // ignores a status bar colour set later.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // The current flags are OR-ed in so other visibility settings are kept; LAYOUT_STABLE
        // keeps the insets steady when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    public static void setLightStatusBar(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
