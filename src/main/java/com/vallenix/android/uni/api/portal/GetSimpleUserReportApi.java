/*
 * GETs the user's short report on a course and maps it onto SimpleUserReport. After each decode
 * its JSON is stored under the class name joined with the course id, and getCachedResult reads
 * that key back to show before a new reply arrives.
 */
package com.vallenix.android.uni.api.portal;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;
import com.vallenix.android.uni.data.protal.SimpleUserReport;
import com.vallenix.android.uni.logic.ApiCacheLogic;

import org.json.JSONObject;

/**
 * The user's short report on a course; the last one is kept to show first.
 */
public class GetSimpleUserReportApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, SimpleUserReport> {

    /**
     * Used only for the cache key. The user id goes into the URL and into no key.
     */
    private final int courseId;

    public GetSimpleUserReportApi(int courseId, int userId) {
        super(CourseUrl.simpleUserReportUrl(courseId, userId), FbEmptyConst.EMPTY_FORM_INSTANCE);
        this.courseId = courseId;
    }

    @Override
    protected SimpleUserReport decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, SimpleUserReport.class);
    }

    @Override
    protected void afterDecode(SimpleUserReport result) {
        super.afterDecode(result);
        // Key example: course 7 gives
        // "com.vallenix.android.uni.api.portal.GetSimpleUserReportApi7". A later report for the
        // same course replaces the stored one.
        ApiCacheLogic.getInstance().set(apiName() + courseId, result.writeJson(), true);
    }

    @Override
    public SimpleUserReport getCachedResult() {
        // Reads the key written in afterDecode with the same true flag. It needs no network call.
        return ApiCacheLogic.getInstance().get(apiName() + courseId, SimpleUserReport.class, true);
    }

    @Override
    protected String apiName() {
        return GetSimpleUserReportApi.class.getName();
    }
}
