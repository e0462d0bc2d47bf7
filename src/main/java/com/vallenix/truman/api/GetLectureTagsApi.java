/*
 * Builds a request for one lecture's tags, with the lecture id in the address and no form
 * parameters. The constructor adds a ResponseInterceptor for TagEntity. onCreateTask makes the
 * request a GET, and decodeResponse maps the text it receives onto TagEntity.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api2.AbsApi;
import com.vallenix.android.common.network.api2.interceptor.ResponseInterceptor;
import com.vallenix.android.common.network.http.HttpTask;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.data.TagEntity;

/**
 * The user's tags of a lecture, in the envelope {code, msg, data}.
 */
public class GetLectureTagsApi extends AbsApi<FbEmptyConst.EMPTY_FORM, TagEntity> {

    public GetLectureTagsApi(int lectureId) {
        super(TrumanUrl.lectureTagsUrl(lectureId), FbEmptyConst.EMPTY_FORM_INSTANCE, null);
        // The interceptor is typed to TagEntity, matching the result type of this call, and is
        // added before any task is created.
        addInterceptor(new ResponseInterceptor<TagEntity>());
    }

    @Override
    protected HttpTask<TagEntity> onCreateTask() {
        // newHttpGetTask fixes the method as GET for this AbsApi subclass.
        return newHttpGetTask();
    }

    @Override
    public TagEntity decodeResponse(String data) throws DecodeResponseException {
        // The text must hold a single JSON object of the TagEntity shape; this method does not
        // handle an array here.
        return JsonMapper.parseJsonObject(data, TagEntity.class);
    }
}
