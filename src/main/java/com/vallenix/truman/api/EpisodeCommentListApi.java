/*
 * Fetches one page of a lesson's comments. The lesson id goes into the address, while page and
 * pageSize travel as form parameters built by form; the JSON object answered is mapped whole onto
 * EpisodeCommentList.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.EpisodeCommentList;

import org.json.JSONObject;

/**
 * One page (from 0) of a lesson's comments.
 */
public class EpisodeCommentListApi extends AbsGetJsonApi<BaseForm, EpisodeCommentList> {

    public EpisodeCommentListApi(int episodeId, int page, int pageSize) {
        super(CourseUrl.commentListUrl(episodeId), form(page, pageSize));
    }

    /**
     * The keys page and pageSize are the ones the server reads. With pages counted from 0, page 2
     * with pageSize 20 asks for items 40 to 59.
     */
    private static BaseForm form(int page, int pageSize) {
        BaseForm form = new BaseForm();
        form.addParam("page", page);
        form.addParam("pageSize", pageSize);
        return form;
    }

    @Override
    protected EpisodeCommentList decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, EpisodeCommentList.class);
    }
}
