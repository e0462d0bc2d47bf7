package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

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

    public static int dpToPx(int dp) {
        return toPx(dp);
    }

    public static void toast(String text) {
        ToastUtils.show(text);
    }

    public static void showToast(String text) {
        ToastHelper.show(text);
    }

    /**
     * A message with an OK button, on the screen unless it is closing.
     */
    public static void showAlert(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
