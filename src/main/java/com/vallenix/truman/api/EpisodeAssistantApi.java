/*
 * Requests one lesson's assistant list with no form parameters and turns each element handed to
 * decode into an Integer user id, rejecting any element that is not a JSON number.
 */
package com.vallenix.truman.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetArrayApi;
import com.vallenix.truman.constant.TrumanUrl;

/**
 * The user ids of a lesson's assistants.
 */
public class EpisodeAssistantApi extends AbsGetArrayApi<FbEmptyConst.EMPTY_FORM, Integer> {

    public EpisodeAssistantApi(int episodeId) {
        super(TrumanUrl.assistantUrl(episodeId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Integer decode(Object obj) throws DecodeResponseException {
        // A numeric string such as "12" or a null element is not parsed; it fails the whole decode
        // with DecodeResponseException.
        if (!(obj instanceof Number)) {
            throw new DecodeResponseException("not a user id: " + obj);
        }
        // intValue drops any fraction, so 12.7 becomes 12.
        return ((Number) obj).intValue();
    }
}
