package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * What a newer service call returns: each subscription runs the call in the background and hands
 * its answer to the observer on the main thread. A status other than 2xx arrives as an error
 * (RetrofitFactory.execute).
 */
public class ApiObservable<T> extends Observable<T> {

    /**
     * Lets Retrofit services declare ApiObservable return types.
     */
    public static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiObservable.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, ApiObservable<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiObservable<Object> adapt(Call<Object> call) {
                    return new ApiObservable<>(Observable.fromCallable(() -> RetrofitFactory.execute(call.clone())));
                }
            };
        }
    };

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
