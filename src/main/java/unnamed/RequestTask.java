package unnamed;

/**
 * A request a screen has under way, which it can call off.
 */
public interface RequestTask {
    void cancel();
}
