/*
 * Loads a course's premium-service entrance from the server and gives it to observers as LiveData.
 * Each load disposes any request still running, so an older course's late answer cannot overwrite
 * a newer one. An answer that is not a success, or any error, posts null. The request runs on
 * IoScheduler's thread, and postValue hands the result to observers on the main thread. onCleared
 * disposes the pending request when the view model is discarded.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.common.util.L;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.uni.feature.prime_entrance.data.PrimeEntrance;

import io.reactivex.disposables.Disposable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The premium-service page of a course, loaded from the server; a failed load gives null.
 */
public class PrimeEntranceViewModel extends ViewModel {

    interface Api {
        /**
         * The tiCourse argument fills the path segment, so a course key of "x" requests
         * /android/x/prime/entrance.
         */
        @GET("/android/{tiCourse}/prime/entrance")
        ApiObservable<BaseRsp<PrimeEntrance>> getPrimeEntrance(@Path("tiCourse") String tiCourse);
    }

    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Whatever class is asked for, this factory builds only this view model.
            return (T) new PrimeEntranceViewModel();
        }
    }

    private final MutableLiveData<PrimeEntrance> entrance = new MutableLiveData<>();
    private Disposable loading;

    public LiveData<PrimeEntrance> getEntrance() {
        return entrance;
    }

    public void load(String tiCourse) {
        // Disposing first means the previous request can no longer post, so only the latest
        // course's answer reaches entrance.
        if (loading != null) {
            loading.dispose();
        }
        loading = RetrofitFactory.getInstance().create(ApiConfig.getBase(), Api.class)
                .getPrimeEntrance(tiCourse)
                .subscribeOn(IoScheduler.get())
                .subscribe(rsp -> entrance.postValue(rsp.isSuccess() ? rsp.getData() : null), e -> {
                    L.e(this, e);
                    entrance.postValue(null);
                });
    }

    @Override
    protected void onCleared() {
        if (loading != null) {
            loading.dispose();
        }
    }
}
