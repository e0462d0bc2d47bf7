package unnamed;

/**
 * Toasts under the name some screens use; ToastHelper shows them.
 */
public final class AppToast {

    private AppToast() {
    }

    public static void show(int resId) {
        ToastHelper.show(resId);
    }
}
