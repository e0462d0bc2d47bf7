package unnamed;

/**
 * The root of the app's web pages under the name some screens use (HostConfig).
 */
public final class WebHost {

    private WebHost() {
    }

    public static String getUrl() {
        return HostConfig.getWebHost();
    }
}
