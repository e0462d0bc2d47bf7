package unnamed;

/**
 * The share screen's name of ToastHelper.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void showMessage(String text) {
        ToastHelper.show(text);
    }

    public static void showMessageRes(int resId) {
        ToastHelper.show(resId);
    }
}
