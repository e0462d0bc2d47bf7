/*
 * Fetches, by GET, the lectures of a lecture set within a course, and decodes the response text
 * with Gson into a list of Lecture.
 */
package com.vallenix.truman.api;

import com.vallenix.truman.data.DataInfo;
import com.vallenix.truman.data.Lecture;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.ApiParseException;
import unnamed.RequestMethod;
import unnamed.StringApi;
import unnamed.JsonHelper;

public final class LectureSetListApi extends StringApi {

    /**
     * Lectures arrive in the response's datas field, and getDatas returns that list as decoded.
     */
    public static class ApiResult extends DataInfo {
        private List<Lecture> datas;

        public List<Lecture> getDatas() {
            return datas;
        }
    }

    public LectureSetListApi(int courseId, int lectureSetId, int page) {
        super(ApiConfig.getLectureSetListUrl(courseId, lectureSetId, 10), RequestMethod.GET);
    }

    @Override
    protected final Object parse(String content) throws ApiParseException {
        return JsonHelper.gson().fromJson(content, ApiResult.class);
    }

}
