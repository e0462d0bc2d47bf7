package unnamed;

/**
 * How a loaded picture appears in its view; none is used, it appears at once.
 */
public interface ResourceTransition<R> {
}
