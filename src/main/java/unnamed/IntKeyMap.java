package unnamed;

import android.util.SparseArray;

/**
 * A map from int keys to values, with a fallback for absent keys.
 */
public class IntKeyMap<V> {

    private final SparseArray<V> values = new SparseArray<>();

    public void put(int key, V value) {
        values.put(key, value);
    }

    public V get(int key, V fallback) {
        return values.get(key, fallback);
    }
}
