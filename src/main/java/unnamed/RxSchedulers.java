package unnamed;

import io.reactivex.Scheduler;

/**
 * Schedulers by the name some screens use; IoScheduler gives the one for disk and network work.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    public static Scheduler io() {
        return IoScheduler.get();
    }
}
