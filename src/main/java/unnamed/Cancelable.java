package unnamed;

/**
 * Work under way that can be called off.
 */
public interface Cancelable {
    void dispose();
}
