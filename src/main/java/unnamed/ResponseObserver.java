package unnamed;

/**
 * An observer of one server answer whose subclasses take the answer and the error; an error is
 * logged.
 */
public class ResponseObserver<T> extends BaseObserver<T> {
}
