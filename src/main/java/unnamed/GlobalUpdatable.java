package unnamed;

/**
 * Cached data that goes stale when the whole question bank changes.
 */
public interface GlobalUpdatable {
    void onGlobalUpdate(int online);
}
