/*
 * Fetches a batch of one lesson room's chat messages. The course id goes into the address, while
 * roomId, cursor and count go as form parameters built by form. Each object of the answered array
 * becomes a Message.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonArrayApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.Message;

import org.json.JSONObject;

/**
 * Up to count chat messages of a lesson room older than the cursor message (-1: the newest),
 * newest first.
 */
public class GetMessageListApi extends AbsGetJsonArrayApi<BaseForm, Message> {

    public GetMessageListApi(int courseId, int roomId, long cursor, int count) {
        super(CourseUrl.messageUrl(courseId), form(roomId, cursor, count));
    }

    /**
     * cursor is a long because Message ids are long. To load older history, pass the id of the
     * oldest message already shown; the next batch comes from below it, up to count messages.
     */
    private static BaseForm form(int roomId, long cursor, int count) {
        BaseForm form = new BaseForm();
        form.addParam("roomId", roomId);
        form.addParam("cursor", cursor);
        form.addParam("count", count);
        return form;
    }

    @Override
    protected Message decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Message.class);
    }
}
