package unnamed;

/**
 * Alert helpers and the sizes they are laid out with.
 */
public final class AlertHelper {

    private AlertHelper() {
    }

    /**
     * dp into pixels of this screen.
     */
    public static int toPx(int dp) {
        return DimenUtils.dpToPx(dp);
    }

    public static void showToast(String text) {
        ToastHelper.show(text);
    }
}
