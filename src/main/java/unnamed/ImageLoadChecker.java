package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Whether a picture may still be loaded into a view: not once its screen is finishing or gone.
 */
public final class ImageLoadChecker {

    private ImageLoadChecker() {
    }

    public static boolean canLoad(View view) {
        if (view == null) {
            return false;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
