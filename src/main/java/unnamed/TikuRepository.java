/*
 * Loads questions of one question bank by id. of() binds the bank prefix; fetchQuestions builds a
 * Retrofit service on the base URL plus that prefix, sends the ids as a query, and wraps the
 * returned list in a MixQuestionWrapper.
 */
package unnamed;

import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.question.common.data.MixQuestionWrapper;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The questions of a question bank ("/android/{tikuPrefix}/questions?ids=").
 */
public class TikuRepository {

    private final String tikuPrefix;

    private TikuRepository(String tikuPrefix) {
        this.tikuPrefix = tikuPrefix;
    }

    public static TikuRepository of(String tikuPrefix) {
        return new TikuRepository(tikuPrefix);
    }

    public Observable<MixQuestionWrapper> fetchQuestions(QuestionIdsRequest request) {
        // A service is created on every call. The request's toParam() supplies the single string
        // sent as the ids query parameter.
        return RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl() + tikuPrefix + "/", Service.class)
                .getQuestions(request.toParam())
                .map(MixQuestionWrapper::new);
    }

    interface Service {

        @GET("questions")
        Observable<List<Question>> getQuestions(@Query("ids") String ids);
    }
}
