/*
 * Queues work for the main thread through one handler bound to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class UiThreadRunner {

    private static UiThreadRunner instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UiThreadRunner getInstance() {
        if (instance == null) {
            synchronized (UiThreadRunner.class) {
                if (instance == null) {
                    instance = new UiThreadRunner();
                }
            }
        }
        return instance;
    }

    public void post(Runnable runnable) {
        // Posts even when called on the main thread, so the work runs later, not at once.
        handler.post(runnable);
    }
}
