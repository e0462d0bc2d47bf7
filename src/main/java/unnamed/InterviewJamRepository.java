package unnamed;

/**
 * Where the interview calls are made: the app server's "/android/".
 */
public final class InterviewJamRepository {

    private InterviewJamRepository() {
    }

    public static InterviewJamApi getInstance() {
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), InterviewJamApi.class);
    }
}
