package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the article columns the user follows, as this run of the app knows them, so that
 * every copy of a column shows the same state.
 */
public final class ColumnInterests {

    private static final Set<Integer> IDS = Collections.synchronizedSet(new HashSet<>());

    private ColumnInterests() {
    }

    public static void add(int columnId) {
        IDS.add(columnId);
    }

    public static void remove(int columnId) {
        IDS.remove(columnId);
    }
}
