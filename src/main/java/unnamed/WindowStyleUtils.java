package unnamed;

import android.view.View;
import android.view.Window;

/**
 * The look of a screen's window: content under a see-through status bar, its colour, and dark
 * status icons over a light page.
 */
public final class WindowStyleUtils {

    private WindowStyleUtils() {
    }

    public static void setTranslucent(Window window) {
        StatusBarUtils.setTransparent(window);
    }

    public static void setStatusBarColor(Window window, int color) {
        window.setStatusBarColor(color);
    }

    public static void setLightStatusBar(Window window) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
