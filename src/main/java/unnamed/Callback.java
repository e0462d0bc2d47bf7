package unnamed;

/**
 * Gets a value and answers one: a click on an item, a count to show, a result to pass on.
 */
public interface Callback<T, R> {
    R apply(T t);
}
