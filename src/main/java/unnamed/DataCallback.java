package unnamed;

/**
 * Receives one value, e.g. the choice made in a dialog.
 */
public interface DataCallback<T> {

    void accept(T value);
}
