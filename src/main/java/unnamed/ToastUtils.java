/*
 * Toast entry points: every short toast, by text or by resource, goes through ToastHelper. Only
 * showLong(int) builds a long toast itself, on the application context held by AppHolder.
 */
package unnamed;

import android.widget.Toast;

/**
 * Toasts of the app, short or long.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        ToastHelper.show(text);
    }

    public static void showShort(String text) {
        ToastHelper.show(text);
    }

    public static void show(int resId) {
        ToastHelper.show(resId);
    }

    public static void showShort(int resId) {
        ToastHelper.show(resId);
    }

    public static void showLong(int resId) {
        Toast.makeText(AppHolder.getApp(), resId, Toast.LENGTH_LONG).show();
    }
}
