package unnamed;

/**
 * How the newer services are addressed: their URLs are this scheme followed by a service host.
 */
public final class ApiHost {

    private ApiHost() {
    }

    public static String getScheme() {
        return "http://";
    }

    /**
     * The community services' name of the scheme.
     */
    public static String getHost() {
        return getScheme();
    }

    public static String getPrefix() {
        return getScheme();
    }
}
