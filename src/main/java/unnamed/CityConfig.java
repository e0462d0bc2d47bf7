package unnamed;

/**
 * The user's city for local content, by its code. This app offers no choice of city: null.
 */
public class CityConfig {

    private static final CityConfig INSTANCE = new CityConfig();

    public static CityConfig getInstance() {
        return INSTANCE;
    }

    public String getCityCode() {
        return null;
    }
}
