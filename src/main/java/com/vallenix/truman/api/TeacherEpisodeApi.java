/*
 * Fetches one page of the lessons a teacher gave. The teacher id, page index and PAGE_SIZE all go
 * into the address, with no form parameters. The JSON object answered is mapped onto ApiResult,
 * whose list holds that page's TeacherEpisode items.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.TeacherEpisode;

import java.util.List;

import org.json.JSONObject;

/**
 * One page (from 0, PAGE_SIZE lessons) of the lessons a teacher gave.
 */
public class TeacherEpisodeApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, TeacherEpisodeApi.ApiResult> {

    /**
     * The page length goes into the address with each request; callers can compare a returned
     * list's size against it.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * The answer is an object holding the list, not a bare array, which is why this wrapper
     * exists. getList returns whatever the mapping set, possibly null.
     */
    public static class ApiResult extends BaseData {
        private List<TeacherEpisode> list;

        public List<TeacherEpisode> getList() {
            return list;
        }
    }

    public TeacherEpisodeApi(int teacherId, int page) {
        // Paging travels in the address, unlike GetLectureListApi, and page is passed as an index,
        // not multiplied into an offset here.
        super(TrumanUrl.teacherEpisodeListUrl(teacherId, page, PAGE_SIZE), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected ApiResult decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, ApiResult.class);
    }
}
