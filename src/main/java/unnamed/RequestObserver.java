package unnamed;

/**
 * An observer of one request whose subclasses take the result and the error; an error is logged.
 */
public class RequestObserver<T> extends BaseObserver<T> {
}
