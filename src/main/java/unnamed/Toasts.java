/*
 * Another set of toast names. Every short or plain message goes through ToastHelper, while
 * showLong builds a long-duration Toast directly on the application context from AppHolder.
 */
package unnamed;

import android.widget.Toast;

/**
 * Toasts under the name some newer screens use.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void showShort(String text) {
        ToastHelper.show(text);
    }

    public static void showLong(String text) {
        Toast.makeText(AppHolder.getApp(), text, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(String text) {
        ToastHelper.show(text);
    }

    public static void showMessageRes(int resId) {
        ToastHelper.show(resId);
    }

    public static void show(String text) {
        ToastHelper.show(text);
    }
}
