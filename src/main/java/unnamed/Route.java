package unnamed;

/**
 * The other builder form of a route request.
 */
public class Route extends RouteRequest {

    private Route(RouteRequest.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final RouteRequest.Builder builder = new RouteRequest.Builder();

        public Builder uri(String uri) {
            builder.uri(uri);
            return this;
        }

        public Builder path(String path) {
            builder.path(path);
            return this;
        }

        public Builder param(String name, Object value) {
            builder.param(name, value);
            return this;
        }

        public Builder addParam(String name, Object value) {
            builder.param(name, value);
            return this;
        }

        public Route build() {
            return new Route(builder);
        }
    }
}
