/*
 * GETs a course's function menu and maps it onto HomeMenu. After each decode its JSON is stored
 * under the class name joined with the course id, and getCachedResult reads that same key, so each
 * course keeps its own last menu.
 */
package com.vallenix.android.uni.api.portal;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;
import com.vallenix.android.uni.data.protal.HomeMenu;
import com.vallenix.android.uni.logic.ApiCacheLogic;

import org.json.JSONObject;

/**
 * The function menu of a course; the last one is kept and used without a call.
 */
public class GetHomeMenuApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, HomeMenu> {

    /**
     * Used only to build the cache key; the URL already carries it.
     */
    private final int courseId;

    public GetHomeMenuApi(int courseId) {
        super(CourseUrl.homeMenuUrl(courseId), FbEmptyConst.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    protected HomeMenu decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, HomeMenu.class);
    }

    @Override
    protected void afterDecode(HomeMenu result) {
        super.afterDecode(result);
        // Key example: course 12 gives "com.vallenix.android.uni.api.portal.GetHomeMenuApi12". The
        // same true flag is passed here and in getCachedResult, so both reach the same store.
        ApiCacheLogic.getInstance().set(apiName() + courseId, result.writeJson(), true);
    }

    @Override
    public HomeMenu getCachedResult() {
        // Works without any network call. It returns what the last decoded menu of this course
        // wrote.
        return ApiCacheLogic.getInstance().get(apiName() + courseId, HomeMenu.class, true);
    }

    @Override
    protected String apiName() {
        return GetHomeMenuApi.class.getName();
    }
}
