/*
 * Fetches, by GET, a short summary of a lecture set from a URL built from course, lecture set and
 * ticket ids, and decodes the response text with Gson.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.truman.data.DataInfo;

import unnamed.ApiConfig;
import unnamed.ApiParseException;
import unnamed.RequestMethod;
import unnamed.StringApi;
import unnamed.JsonHelper;

public final class LectureSetBriefApi extends StringApi {

    /**
     * Gson fills these private fields by name from the response's data object; only the title and
     * the banner image have getters.
     */
    public static class LectureSetBrief extends BaseData {
        private int id;
        private String bannerImage;
        private String title;

        public String getBannerImage() {
            return bannerImage;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ApiResult extends DataInfo {
        private LectureSetBrief data;


        public LectureSetBrief getData() {
            return data;
        }

    }

    public LectureSetBriefApi(int courseId, int lectureSetId, int ticketId) {
        super(ApiConfig.getLectureSetBriefUrl(courseId, lectureSetId, ticketId), RequestMethod.GET);
    }

    @Override
    protected final Object parse(String content) throws ApiParseException {
        // Returns the whole wrapper, so callers reach the summary through getData.
        return JsonHelper.gson().fromJson(content, ApiResult.class);
    }
}
