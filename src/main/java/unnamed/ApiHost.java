package unnamed;

/**
 * The scheme that the addresses of the newer services start with; each service adds its own
 * host.
 */
public final class ApiHost {

    private ApiHost() {
    }

    public static String getHost() {
        return "http://";
    }

    public static String getPrefix() {
        return getHost();
    }
}
