package unnamed;

/**
 * Toasts and sizes under the names the lesson pages use.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static void toast(int resId) {
        ToastHelper.show(resId);
    }

    public static int dp2px(int dp) {
        return DimenUtils.dp2px(dp);
    }
}
