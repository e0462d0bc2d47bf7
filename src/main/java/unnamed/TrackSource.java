package unnamed;

/**
 * Where the user came from, kept for the usage events that follow.
 */
public class TrackSource {

    private static TrackSource instance;

    private String source;

    public static TrackSource getInstance() {
        if (instance == null) {
            synchronized (TrackSource.class) {
                if (instance == null) {
                    instance = new TrackSource();
                }
            }
        }
        return instance;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
