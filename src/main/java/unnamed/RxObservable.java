/*
 * Zips two observables by delegating to Observable.zip. Each output item combines the nth items of
 * both sources through the zipper, and the output stops once one source runs out.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;

/**
 * Combinations of observables.
 */
public final class RxObservable {

    private RxObservable() {
    }

    public static <A, B, R> Observable<R> zip(ObservableSource<? extends A> first, ObservableSource<? extends B> second,
                                              BiFunction<? super A, ? super B, ? extends R> zipper) {
        return Observable.zip(first, second, zipper);
    }
}
