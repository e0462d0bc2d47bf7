/*
 * Fetches one tip by its id and maps the answer's JSON object onto Tip, whose content is UBB text.
 */
package com.vallenix.android.sikao.api.sikao;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.sikao.data.sikao.Tip;
import com.vallenix.android.uni.constant.CourseUrl;

import org.json.JSONObject;

/**
 * The tip of that id.
 */
public class GetTipApi extends AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, Tip> {

    public GetTipApi(int tipId) {
        // Unlike the tag lookup, the tip address takes no course id; the id goes only into the
        // URL, and the shared empty form is passed.
        super(CourseUrl.tipUrl(tipId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Tip decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Tip.class);
    }
}
