/*
 * Builds a GET request for a slice of a course set's lectures, with start and len in the query
 * string and an empty form, and decodes each object of the returned JSON array into a Goods.
 */
package unnamed;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.ke.data.Goods;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

import org.json.JSONObject;

/**
 * A page of the lectures on sale in a course set: len of them from start.
 */
public class ListLecturesApi extends AbsGetJsonArrayApi<FbEmptyConst.EMPTY_FORM, Goods> {

    public ListLecturesApi(String kePrefix, int courseSetId, int start, int len) {
        // Locale.ROOT keeps the %d numbers in plain ASCII digits whatever the device language.
        super(String.format(Locale.ROOT, "%s/%s/course_sets/%d/lectures?start=%d&len=%d", TrumanUrl.getPrefix(), kePrefix,
                courseSetId, start, len), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Goods decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(jsonObject.toString(), Goods.class);
    }
}
