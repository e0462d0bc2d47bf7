package unnamed;

import io.reactivex.Scheduler;

/**
 * The main thread's scheduler under the name some newer screens use.
 */
public final class UiSchedulers {

    private UiSchedulers() {
    }

    public static Scheduler main() {
        return MainThreadScheduler.get();
    }
}
