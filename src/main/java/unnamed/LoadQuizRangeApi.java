/*
 * Fetches the exam's question ranges from the course-set service and turns the reply into a
 * QuizRange. The request carries the shared empty form, so it sends no parameters of its own.
 */
package unnamed;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseSetUrl;
import com.vallenix.android.uni.data.profile.QuizRange;

import org.json.JSONObject;

/**
 * The question ranges of the user's exam: those offered and those chosen.
 */
public class LoadQuizRangeApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, QuizRange> {

    public LoadQuizRangeApi() {
        super(CourseSetUrl.quizRangeUrl(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected QuizRange decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        // The whole reply object, not a nested part of it, is mapped onto QuizRange.
        return JsonMapper.parseJsonObject(jsonObject, QuizRange.class);
    }
}
