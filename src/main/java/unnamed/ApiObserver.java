package unnamed;

/**
 * Hears the answer of one call; an error is logged unless the screen overrides onError.
 */
public class ApiObserver<T> extends BaseObserver<T> {
}
