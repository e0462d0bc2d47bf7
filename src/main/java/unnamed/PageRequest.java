/*
 * Exposes the path, param and requestCode of RouteRequest.Builder through a chainable Builder. Its
 * build is the only way to create a PageRequest, since the constructor is private.
 */
package unnamed;

/**
 * A route request built in the page form (path, param, request code).
 */
public class PageRequest extends RouteRequest {

    private PageRequest(RouteRequest.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final RouteRequest.Builder builder = new RouteRequest.Builder();

        public Builder path(String path) {
            builder.path(path);
            return this;
        }

        public Builder param(String name, Object value) {
            builder.param(name, value);
            return this;
        }

        public Builder requestCode(int requestCode) {
            builder.requestCode(requestCode);
            return this;
        }

        /**
         * Every build hands over the same inner builder, so a Builder reused after build keeps its
         * earlier path and params.
         */
        public PageRequest build() {
            return new PageRequest(builder);
        }
    }
}
