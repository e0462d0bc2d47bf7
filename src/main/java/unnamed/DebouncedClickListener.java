package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A click listener that lets one click through and drops the clicks that arrive before the main
 * thread has finished handling it, on any view (no double taps).
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            new Handler(Looper.getMainLooper()).post(ENABLE_AGAIN);
            onViewClick(v);
        }
    }

    /**
     * The click that got through; by default it goes to doClick, the form some bindings use.
     */
    public void onViewClick(View v) {
        doClick(v);
    }

    public void doClick(View v) {
    }
}
