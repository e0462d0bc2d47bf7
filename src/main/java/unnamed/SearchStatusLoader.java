/*
 * Fetches whether picture search is open for a course, off the main thread, and hands the answer
 * to a callback on the main thread. The callback is skipped if the asking owner has gone below
 * CREATED. A failed request is logged and delivered as a fresh SearchStatus, so a live owner gets
 * a result in both cases.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.vallenix.android.common.util.L;
import com.vallenix.android.module.ti.model.SearchStatus;
import com.vallenix.android.module.ti.net.Api;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks whether picture search is open for a course. The answer comes on the main thread while
 * the asking page lives; when the server can't tell, it is closed.
 */
public class SearchStatusLoader {

    public interface Callback {
        void onResult(SearchStatus searchStatus);
    }

    /**
     * Created lazily by getInstance under a class lock. It holds no state, so every caller shares
     * one loader.
     */
    private static SearchStatusLoader instance;

    public static SearchStatusLoader getInstance() {
        if (instance == null) {
            synchronized (SearchStatusLoader.class) {
                if (instance == null) {
                    instance = new SearchStatusLoader();
                }
            }
        }
        return instance;
    }

    public void load(final LifecycleOwner owner, String course, String tiCourse, final Callback callback) {
        Api.getInstance().getSearchStatus(course, tiCourse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> deliver(owner, callback, status), error -> {
                    L.e(this, "search status: " + error);
                    deliver(owner, callback, new SearchStatus());
                });
    }

    private static void deliver(LifecycleOwner owner, Callback callback, SearchStatus status) {
        // A destroyed owner is below CREATED, so its callback is dropped and never runs against a
        // dead page.
        if (owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            callback.onResult(status);
        }
    }
}
