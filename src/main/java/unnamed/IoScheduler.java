package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler for disk and network work.
 */
public final class IoScheduler {

    private IoScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
