package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Covers a container with a message saying its content could not be loaded.
 */
public final class LoadFailureHelper {

    private static final String TAG = "load.failure";

    private LoadFailureHelper() {
    }

    public static void show(ViewGroup container, CharSequence message) {
        TextView view = container.findViewWithTag(TAG);
        if (view == null) {
            view = new TextView(container.getContext());
            view.setTag(TAG);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.WHITE);
            view.setClickable(true);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        view.setText(message);
        view.bringToFront();
    }
}
