/*
 * Fetches the banners of one lecture course prefix as a GET request, asks the server for pictures
 * of the given pixel size, and maps the JSON reply onto CourseNav through the app's JSON
 * deserializer.
 */
package unnamed;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.ke.data.CourseNav;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The banners of a course set's lecture pages, as pictures of the size asked for.
 */
public class CourseNavApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, CourseNav> {

    public CourseNavApi(String kePrefix, int width, int height) {
        // Locale.ROOT keeps the %d values in ASCII digits whatever the device language. With
        // prefix "kp", 750 and 300, the path ends "/kp/course_nav?width=750&height=300".
        super(String.format(Locale.ROOT, "%s/%s/course_nav?width=%d&height=%d", TrumanUrl.getPrefix(), kePrefix, width, height),
                FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected CourseNav decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(jsonObject.toString(), CourseNav.class);
    }
}
