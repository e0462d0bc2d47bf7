/*
 * Keeps the unread notification count in LiveData for observers. loadNotificationCount runs the
 * request on an IO thread and hands the result to the main thread, where setValue is allowed.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.common.util.L;
import com.vallenix.android.moment.notifications.data.NotificationCount;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's unread community notifications, shared by the pages of a screen;
 * loadNotificationCount asks the server again.
 */
public class NotificationViewModel extends ViewModel {

    private final MutableLiveData<NotificationCount> count = new MutableLiveData<>();

    public LiveData<NotificationCount> getNotificationCount() {
        return count;
    }

    public void loadNotificationCount() {
        // The blocking call runs inside fromCallable, so it blocks the io scheduler and not the
        // main thread. Errors are only logged, and the last count stays as it was.
        Observable.fromCallable(() -> RetrofitFactory.execute(MomentApis.get().getNotificationCount()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BaseRsp<NotificationCount> rsp) -> {
                    // An unsuccessful response leaves the previous count in place instead of
                    // clearing it.
                    if (rsp.isSuccess()) {
                        count.setValue(rsp.getData());
                    }
                }, error -> L.e(this, error));
    }
}
