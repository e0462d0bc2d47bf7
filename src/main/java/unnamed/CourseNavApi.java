package unnamed;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.ke.data.CourseNav;
import com.vallenix.truman.constant.TrumanUrl;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * The banners of a course set's lecture pages, as pictures of the size asked for.
 */
public class CourseNavApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, CourseNav> {

    private volatile HttpUriRequest request;

    public CourseNavApi(String kePrefix, int width, int height) {
        super(String.format("%s/%s/course_nav?width=%d&height=%d", TrumanUrl.getPrefix(), kePrefix, width, height),
                FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected void onPreProcess(HttpUriRequest request) {
        super.onPreProcess(request);
        this.request = request;
    }

    /**
     * Stops a request under way; its caller gets RequestAbortedException.
     */
    public void cancel() {
        HttpUriRequest running = request;
        if (running != null) {
            running.abort();
        }
    }

    @Override
    protected CourseNav decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(jsonObject.toString(), CourseNav.class);
    }
}
