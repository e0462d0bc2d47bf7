package unnamed;

/**
 * Short toasts under the name some screens use (ToastHelper).
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(String text) {
        ToastHelper.show(text);
    }
}
