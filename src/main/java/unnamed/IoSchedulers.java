package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The article page's name of the background scheduler.
 */
public final class IoSchedulers {

    private IoSchedulers() {
    }

    public static Scheduler io() {
        return BackgroundScheduler.get();
    }
}
