/*
 * Requests one page of lectures from a fixed address. form turns the page index into start and len
 * parameters, and each JSON object of the answered array is mapped onto Lecture.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.Lecture;

import org.json.JSONObject;

/**
 * One page (from 0, PAGE_SIZE lectures) of the lectures on sale.
 */
public class GetLectureListApi extends AbsGetJsonArrayApi<BaseForm, Lecture> {

    /**
     * It is sent as len and also scales start, so it sets both the page length and where each page
     * begins.
     */
    public static final int PAGE_SIZE = 20;

    public GetLectureListApi(int page) {
        super(TrumanUrl.lectureListUrl(), form(page));
    }

    private static BaseForm form(int page) {
        BaseForm form = new BaseForm();
        // start is an item offset, not a page index. Page 3 gives start 60 with len 20, and a
        // negative page gives a negative start.
        form.addParam("start", page * PAGE_SIZE);
        form.addParam("len", PAGE_SIZE);
        return form;
    }

    @Override
    protected Lecture decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Lecture.class);
    }
}
