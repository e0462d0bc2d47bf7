package unnamed;

import com.vallenix.android.business.question.data.report.SimpleUserReportMeta;
import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;

import org.json.JSONObject;

/**
 * The head of the user's report on a course. Its result is a SimpleUserReportMeta, typed Object
 * as the newer APIs give it.
 */
public class UserReportMetaApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Object> {

    public UserReportMetaApi(int courseId, int userId) {
        super(CourseUrl.userReportMetaUrl(courseId, userId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Object decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, SimpleUserReportMeta.class);
    }
}
