/*
 * Fetches the server's push tag list from TrumanUrl.pushTagsUrl() with the empty form and maps the
 * JSON object handed to decodeJson onto PushTag. apiName returns this class's fully qualified
 * name.
 */
package com.vallenix.android.uni.feature.xiaomiPush.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.feature.xiaomiPush.data.PushTag;
import com.vallenix.truman.constant.TrumanUrl;

import org.json.JSONObject;

public class GetPushTagsApi extends
		AbsGetJsonApi<FbEmptyConst.EMPTY_FORM, PushTag> {
	public GetPushTagsApi() {
		super(TrumanUrl.pushTagsUrl(), FbEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected PushTag decodeJson(JSONObject jsonObject)
			throws DecodeResponseException {
		return JsonMapper.parseJsonObject(jsonObject,
				PushTag.class);
	}

    @Override
    protected String apiName() {
        return GetPushTagsApi.class.getName();
    }
}
