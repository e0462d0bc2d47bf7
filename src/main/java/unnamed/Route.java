/*
 * Wraps a RouteRequest.Builder in a second builder whose every method forwards to it, so a Route
 * is a RouteRequest carrying the same path, parameters, request code and flags. uri, uriString and
 * path all set the path; param, addParam and extra all put a parameter.
 */
package unnamed;

/**
 * The other builder form of a route request.
 */
public class Route extends RouteRequest {

    /**
     * The constructor is private, so a Route is made only through Route.Builder.build.
     */
    private Route(RouteRequest.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final RouteRequest.Builder builder = new RouteRequest.Builder();

        public Builder uri(String uri) {
            builder.uri(uri);
            return this;
        }

        public Builder uriString(String uri) {
            return uri(uri);
        }

        public Builder addFlags(int flags) {
            builder.addFlags(flags);
            return this;
        }

        public Builder path(String path) {
            return uri(path);
        }

        public Builder param(String name, Object value) {
            builder.param(name, value);
            return this;
        }

        public Builder addParam(String name, Object value) {
            builder.param(name, value);
            return this;
        }

        public Builder extra(String name, Object value) {
            return addParam(name, value);
        }

        public Builder requestCode(int requestCode) {
            builder.requestCode(requestCode);
            return this;
        }

        /**
         * Each build makes a new Route from the one inner builder. The RouteRequest constructor
         * copies the parameters, so later calls on this builder leave an already built Route
         * unchanged.
         */
        public Route build() {
            return new Route(builder);
        }
    }
}
