/*
 * Holds an immutable request to open a path. The Builder collects the path, the parameters in
 * insertion order, a request code and flags; build hands it to the constructor, which copies the
 * parameters into an unmodifiable map. uri, uriPath and url are aliases that set the path, and
 * addParam, putParam and extra are aliases that put a parameter.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to open the screen of a path, with the parameters it passes and the request code of
 * a result, when one is wanted.
 */
public class RouteRequest {

    private final String path;
    private final Map<String, Object> params;
    private final int requestCode;
    private final int flags;

    protected RouteRequest(Builder builder) {
        this.path = builder.path;
        // The map is copied before it is wrapped, so later builder calls don't reach this request
        // and callers of getParams can't change it.
        this.params = Collections.unmodifiableMap(new LinkedHashMap<>(builder.params));
        this.requestCode = builder.requestCode;
        this.flags = builder.flags;
    }

    public String getPath() {
        return path;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * -1 when no result is wanted.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Intent flags the screen is opened with.
     */
    public int getFlags() {
        return flags;
    }

    public static class Builder {
        private String path;
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * The code stays -1 unless requestCode is called; Router starts an activity for a result
         * only when the code is 0 or more.
         */
        private int requestCode = -1;
        private int flags;

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder uri(String uri) {
            return path(uri);
        }

        public Builder uriPath(String uri) {
            return path(uri);
        }

        public Builder url(String url) {
            return path(url);
        }

        public Builder param(String name, Object value) {
            // Putting the same name twice keeps the name's first position but takes the later
            // value.
            params.put(name, value);
            return this;
        }

        public Builder addParam(String name, Object value) {
            return param(name, value);
        }

        public Builder putParam(String name, Object value) {
            return param(name, value);
        }

        public Builder extra(String name, Object value) {
            return param(name, value);
        }

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder addFlags(int flags) {
            // Flags accumulate by OR: addFlags(1) then addFlags(4) gives 5, and no method clears
            // them.
            this.flags |= flags;
            return this;
        }

        public RouteRequest build() {
            return new RouteRequest(this);
        }
    }
}
