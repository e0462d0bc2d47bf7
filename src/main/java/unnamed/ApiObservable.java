package unnamed;

import com.vallenix.android.network.exception.ApiException;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The answer of a call of the newer services, delivered to an observer once it is subscribed:
 * the body, or the error (a status other than 2xx, no body, or no server).
 */
public class ApiObservable<T> {

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    public ApiObservable<T> subscribeOn(Scheduler scheduler) {
        return new ApiObservable<>(source.subscribeOn(scheduler));
    }

    public ApiObservable<T> observeOn(Scheduler scheduler) {
        return new ApiObservable<>(source.observeOn(scheduler));
    }

    public void subscribe(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    public Observable<T> toObservable() {
        return source;
    }

    /**
     * Lets a Retrofit service declare ApiObservable answers.
     */
    public static CallAdapter.Factory callAdapterFactory() {
        return new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
                if (getRawType(returnType) != ApiObservable.class) {
                    return null;
                }
                final Type bodyType = returnType instanceof ParameterizedType
                        ? getParameterUpperBound(0, (ParameterizedType) returnType) : Object.class;
                return new CallAdapter<Object, ApiObservable<Object>>() {
                    @Override
                    public Type responseType() {
                        return bodyType;
                    }

                    @Override
                    public ApiObservable<Object> adapt(final Call<Object> call) {
                        return new ApiObservable<>(Observable.fromCallable(() -> {
                            Object body = RetrofitFactory.execute(call.clone());
                            if (body == null) {
                                throw new ApiException("empty answer from " + call.request().url());
                            }
                            return body;
                        }));
                    }
                };
            }
        };
    }
}
