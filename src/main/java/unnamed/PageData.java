package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded part of a paged list: its items and the keys (scores) of the pages after and before
 * it (null when there are none, or they are not known).
 */
public class PageData<T> {

    public final List<T> items;
    public final Long nextKey;
    public final Long previousKey;

    public PageData(List<T> items, Long nextKey, Long previousKey) {
        this.items = items == null ? new ArrayList<>() : items;
        this.nextKey = nextKey;
        this.previousKey = previousKey;
    }
}
