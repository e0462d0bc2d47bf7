package unnamed;

import io.reactivex.Scheduler;

/**
 * The article page's name of the main-thread scheduler.
 */
public final class MainSchedulers {

    private MainSchedulers() {
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.get();
    }
}
