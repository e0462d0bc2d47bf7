package unnamed;

/**
 * Short toasts, by text (q) or by string resource (p).
 */
public final class cm {

    private cm() {
    }

    public static void q(String text) {
        ToastHelper.show(text);
    }

    public static void p(int resId) {
        ToastHelper.show(resId);
    }
}
