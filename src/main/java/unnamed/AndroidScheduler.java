package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler for work off the main thread.
 */
public final class AndroidScheduler {

    private AndroidScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
