package unnamed;

/**
 * The debounced click listener under the name some bindings use.
 */
public abstract class ThrottledClickListener extends DebouncingClickListener {
}
