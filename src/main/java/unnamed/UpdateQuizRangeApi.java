package unnamed;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseSetUrl;
import com.vallenix.android.uni.data.profile.Range;

import org.apache.http.HttpResponse;

/**
 * Saves the question ranges the user chose for the exam; the body is their JSON list.
 */
public class UpdateQuizRangeApi extends AbsPostJsonApi<Void> {

    public UpdateQuizRangeApi(Range[] ranges) {
        super(CourseSetUrl.updateQuizRangeUrl(), JsonMapper.writeValue(ranges));
    }

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }
}
