package unnamed;

/**
 * Properties of the usage events of the newer screens; TrackParams keeps them.
 */
public final class Analytics {

    private Analytics() {
    }

    /**
     * Sent with every event logged from now on.
     */
    public static void setProperty(String name, Object value) {
        TrackParams.put(name, String.valueOf(value));
    }
}
