package com.vallenix.android.common.data;

/**
 * Data kept with the time it was kept and the cache version it belongs to.
 */
public class DataWithExpiration<T> {

    private T data;
    private long time;
    private int version;

    public DataWithExpiration() {
    }

    public DataWithExpiration(T data, int version) {
        this.data = data;
        this.version = version;
        this.time = System.currentTimeMillis();
    }

    /**
     * The data while it is still good: kept under the current version and less than expiration
     * milliseconds ago (an expiration of 0 or less never expires); otherwise null.
     */
    public T getData(long expiration, int curVersion) {
        if (version != curVersion) {
            return null;
        }
        if (expiration > 0 && System.currentTimeMillis() - time >= expiration) {
            return null;
        }
        return data;
    }
}
