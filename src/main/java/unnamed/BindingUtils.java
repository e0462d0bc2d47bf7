package unnamed;

import android.view.View;

/**
 * The view finder under the name some bindings use; ViewFinder does the work.
 */
public final class BindingUtils {

    private BindingUtils() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return ViewFinder.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return ViewFinder.findRequiredViewAsType(source, id, who, cls);
    }
}
