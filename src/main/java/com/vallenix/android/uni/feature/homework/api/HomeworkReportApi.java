/*
 * Requests the report for one homework by id and parses the whole response body as a JSON
 * HomeworkReport. The request sends an empty form, so the homework id travels only in the URL
 * built by CourseUrl.
 */
package com.vallenix.android.uni.feature.homework.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.CourseUrl;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;

import org.apache.http.HttpResponse;

public class HomeworkReportApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, HomeworkReport> {
    public HomeworkReportApi(long homeworkId) {
        super(CourseUrl.homeworkReportUrl(homeworkId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected HomeworkReport decodeResponse(HttpResponse resp) throws DecodeResponseException {
        // The body is read into a single string and deserialised in one step, unlike the list API,
        // which decodes element by element.
        return JsonMapper.getDeserializer().fromJson(HttpUtils.responseToString(resp), HomeworkReport.class);
    }

    @Override
    protected String apiName() {
        return HomeworkReportApi.class.getName();
    }
}
