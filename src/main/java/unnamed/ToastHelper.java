package unnamed;

import android.widget.Toast;

/**
 * Short toasts of the app.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text) {
        Toast.makeText(AppHolder.getApp(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(AppHolder.getApp().getString(resId));
    }
}
