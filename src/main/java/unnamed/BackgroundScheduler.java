package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler of background (network) work.
 */
public final class BackgroundScheduler {

    private BackgroundScheduler() {
    }

    public static Scheduler get() {
        return Schedulers.io();
    }
}
