package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list that keeps at most its capacity of the latest items added: adding to a full list drops
 * the oldest one. toList is a live, read-only view, so a list view given it once sees later items.
 */
public class BoundedList<T> {

    private final int capacity;
    private final List<T> items = new ArrayList<>();
    private final List<T> view = Collections.unmodifiableList(items);

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    public void add(T item) {
        items.add(item);
        while (items.size() > capacity) {
            items.remove(0);
        }
    }

    public void clear() {
        items.clear();
    }

    /**
     * The items, oldest first.
     */
    public List<T> toList() {
        return view;
    }
}
