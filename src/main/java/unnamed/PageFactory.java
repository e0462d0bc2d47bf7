package unnamed;

/**
 * Makes the page of a key.
 */
public interface PageFactory<K, P> {

    P apply(K key);
}
