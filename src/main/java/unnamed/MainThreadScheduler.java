package unnamed;

import io.reactivex.Scheduler;

/**
 * The main-thread scheduler under the name some screens use.
 */
public final class MainThreadScheduler {

    private MainThreadScheduler() {
    }

    public static Scheduler get() {
        return MainScheduler.mainThread();
    }
}
