/*
 * Wraps RouteRequest.Builder so a page is set up with setPath and built as a Page. The constructor
 * is private, so only the Builder can create one.
 */
package unnamed;

/**
 * The page builder form of a route request.
 */
public class Page extends RouteRequest {

    private Page(RouteRequest.Builder builder) {
        super(builder);
    }

    public static class Builder {
        private final RouteRequest.Builder builder = new RouteRequest.Builder();

        public Builder setPath(String path) {
            builder.path(path);
            return this;
        }

        public Page build() {
            return new Page(builder);
        }
    }
}
