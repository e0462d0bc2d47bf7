package com.vallenix.android.uni.api;

import android.net.Uri;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;
import com.vallenix.android.uni.data.Keypoint;

/**
 * The keypoint tree of a course with the user's practice on it; a filter narrows it to the
 * user's smart practice, errors, collection, high-frequency questions or notes.
 */
public class ListCategoriesApi extends AbsGetArrayApi<FbEmptyConst.EMPTY_FORM, Keypoint> {

    public enum Filter {
        SMART, ERROR, COLLECT, GIANT, NOTES
    }

    public ListCategoriesApi(int courseId, Filter filter) {
        super(url(courseId, filter), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    private static String url(int courseId, Filter filter) {
        Uri.Builder uri = Uri.parse(CourseUrl.categoriesUrl(courseId)).buildUpon();
        if (filter != null) {
            uri.appendQueryParameter("filter", filter.name().toLowerCase());
        }
        return uri.build().toString();
    }

    public String getUrl() {
        return getBaseUrl();
    }

    @Override
    protected Keypoint decode(Object obj) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(obj.toString(), Keypoint.class);
    }
}
