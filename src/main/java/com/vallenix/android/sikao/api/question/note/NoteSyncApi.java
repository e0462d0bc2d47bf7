/*
 * Fetches the ids of a course's notes changed since a note version, decoding the answer's array
 * one element at a time into Integers.
 */
package com.vallenix.android.sikao.api.question.note;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.uni.api.question.QuestionUrl;

/**
 * The ids of the user's notes in a course that changed since the given note version.
 */
public class NoteSyncApi extends AbsGetArrayApi<BaseForm, Integer> {

    public NoteSyncApi(int courseId, long noteVersion) {
        super(QuestionUrl.courseUrl(courseId) + "/notes/sync", new BaseForm());
        getForm().addParam("version", noteVersion);
    }

    @Override
    protected Integer decode(Object obj) throws DecodeResponseException {
        // Any element that is not a JSON number, such as a string or null, fails the whole decode;
        // a number like 12.0 becomes 12 through intValue.
        if (!(obj instanceof Number)) {
            throw new DecodeResponseException("not a note id: " + obj);
        }
        return ((Number) obj).intValue();
    }

    @Override
    protected String apiName() {
        return NoteSyncApi.class.getName();
    }
}
