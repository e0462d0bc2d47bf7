package unnamed;

/**
 * Short toasts under another name; ToastHelper shows them.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(String text) {
        ToastHelper.show(text);
    }
}
