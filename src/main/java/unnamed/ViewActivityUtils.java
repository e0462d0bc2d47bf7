/*
 * Finds the Activity behind a view's context, or null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * The screen a view is shown in.
 */
public final class ViewActivityUtils {

    private ViewActivityUtils() {
    }

    public static Activity getActivity(View view) {
        Context context = view == null ? null : view.getContext();
        // Peels wrappers such as a themed context until an Activity turns up; a null view, or a
        // chain ending in a context that is not a wrapper, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
