package unnamed;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.ke.data.Goods;
import com.vallenix.truman.constant.TrumanUrl;

import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

/**
 * A page of the lectures on sale in a course set: len of them from start.
 */
public class ListLecturesApi extends AbsGetJsonArrayApi<FbEmptyConst.EMPTY_FORM, Goods> {

    private volatile HttpUriRequest request;

    public ListLecturesApi(String kePrefix, int courseSetId, int start, int len) {
        super(String.format("%s/%s/course_sets/%d/lectures?start=%d&len=%d", TrumanUrl.getPrefix(), kePrefix,
                courseSetId, start, len), FbEmptyConst.EMPTY_FORM_INSTANCE);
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
    protected Goods decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(jsonObject.toString(), Goods.class);
    }
}
