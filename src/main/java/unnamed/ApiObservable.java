package unnamed;

import androidx.annotation.NonNull;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import io.reactivex.Observer;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * The answer of a call of the newer (Retrofit) services: an Observable of the decoded body,
 * which runs the call when subscribed. A status other than 2xx fails it with retrofit's
 * HttpException.
 */
public class ApiObservable<T> extends Observable<T> {

    private final Observable<T> source;

    public ApiObservable(Observable<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    /**
     * Lets a service method return ApiObservable: the call is made as an RxJava Observable of
     * the same body type and wrapped.
     */
    static final class CallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(@NonNull Type returnType, @NonNull Annotation[] annotations,
                @NonNull Retrofit retrofit) {
            if (getRawType(returnType) != ApiObservable.class) {
                return null;
            }
            Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            @SuppressWarnings("unchecked")
            CallAdapter<Object, Observable<Object>> delegate = (CallAdapter<Object, Observable<Object>>)
                    retrofit.nextCallAdapter(this, new ObservableType(bodyType), annotations);
            return new CallAdapter<Object, ApiObservable<Object>>() {
                @Override
                public Type responseType() {
                    return delegate.responseType();
                }

                @Override
                public ApiObservable<Object> adapt(@NonNull Call<Object> call) {
                    return new ApiObservable<>(delegate.adapt(call));
                }
            };
        }
    }

    private static final class ObservableType implements ParameterizedType {
        private final Type bodyType;

        ObservableType(Type bodyType) {
            this.bodyType = bodyType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{bodyType};
        }

        @Override
        public Type getRawType() {
            return Observable.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }
}
