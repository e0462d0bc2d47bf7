package unnamed;

/**
 * Makes the Retrofit services of a base address; RetrofitFactory does the work.
 */
public class ApiFactory {

    private static ApiFactory instance;

    public static ApiFactory getInstance() {
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    public <T> T create(String baseUrl, Class<T> service) {
        return RetrofitFactory.getInstance().create(baseUrl, service);
    }
}
