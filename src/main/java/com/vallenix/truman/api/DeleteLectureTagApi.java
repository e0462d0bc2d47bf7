/*
 * Posts the virtual tag id to the lecture tag's delete address and reads the body as a Boolean.
 * Every failure goes through the usual failure path and then also to onFailed(code, msg), which
 * subclasses override to read the code.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.network.api2.AbsPostApi;
import com.vallenix.android.common.network.api2.exception.ApiFailException;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.network.api2.data.Response;
import com.vallenix.truman.constant.TrumanUrl;

/**
 * Deletes one of the user's tags of a lecture. A failure also reaches onFailed(code, msg), with
 * the server's code (-2 to -5, see ArgumentConst.TAG_API_ERROR_MSG) or Response.ERROR.
 */
public class DeleteLectureTagApi extends AbsPostApi<BaseForm, Boolean> {

    public DeleteLectureTagApi(int lectureId, long tagId, long virtualTagId) {
        super(TrumanUrl.deleteLectureTagUrl(lectureId, tagId), form(virtualTagId));
    }

    private static BaseForm form(long virtualTagId) {
        BaseForm form = new BaseForm();
        form.addParam("virtual_tag_id", virtualTagId);
        return form;
    }

    @Override
    public Boolean decodeResponse(String responseString) {
        // Boolean.valueOf is true only for "true", in any case; any other body, and null, gives
        // false.
        return Boolean.valueOf(responseString);
    }

    @Override
    protected void onFailed(ApiException e) {
        // The base failure handling runs before the code-and-message hook.
        super.onFailed(e);
        if (e instanceof ApiFailException) {
            onFailed(((ApiFailException) e).getCode(), ((ApiFailException) e).getMsg());
        } else {
            // A failure that carries no server code is reported as Response.ERROR, with the
            // exception's message.
            onFailed(Response.ERROR, e.getMessage());
        }
    }

    /**
     * Does nothing here; override it to handle the code and message.
     */
    public void onFailed(int code, String msg) {
    }
}
