package unnamed;

/**
 * The local broadcasts a newer screen listens to (the older screens' config under another name).
 */
public class BroadcastConfig extends com.vallenix.android.common.broadcast.BroadcastConfig {

    public BroadcastConfig addAction(String action, BroadcastCallback callback) {
        addConfig(action, callback);
        return this;
    }
}
