package unnamed;

/**
 * Gives a value for a position, such as the number shown on a question's button.
 */
public interface ValueProvider<T> {
    T get(int position);
}
