package unnamed;

import io.reactivex.Scheduler;

/**
 * The scheduler the newer screens run their calls on (work off the main thread).
 */
public final class AndroidScheduler {

    private AndroidScheduler() {
    }

    public static Scheduler io() {
        return IoScheduler.get();
    }

    public static Scheduler background() {
        return io();
    }

    public static Scheduler get() {
        return io();
    }
}
