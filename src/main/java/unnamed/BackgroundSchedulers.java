package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The schedulers for work off the main thread: disk and network (io), and timers and
 * computation (background).
 */
public final class BackgroundSchedulers {

    private BackgroundSchedulers() {
    }

    public static Scheduler io() {
        return IoScheduler.get();
    }

    public static Scheduler background() {
        return Schedulers.computation();
    }
}
