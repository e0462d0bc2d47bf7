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
}
