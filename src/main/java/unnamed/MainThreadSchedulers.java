package unnamed;

import io.reactivex.Scheduler;

/**
 * The main thread's scheduler under the name some newer screens use.
 */
public final class MainThreadSchedulers {

    private MainThreadSchedulers() {
    }

    public static Scheduler mainThread() {
        return MainThreadScheduler.get();
    }
}
