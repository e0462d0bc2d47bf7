/*
 * Shows short toasts by text or by string resource through UIUtils. showText and showTextRes are
 * other names for the two show overloads.
 */
package unnamed;

import com.vallenix.android.common.util.UIUtils;

/**
 * Short toasts of the app; UIUtils shows them.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(String text) {
        UIUtils.toast(text);
    }

    public static void show(int resId) {
        UIUtils.toast(resId);
    }

    public static void showText(String text) {
        show(text);
    }

    public static void showTextRes(int resId) {
        show(resId);
    }
}
