/*
 * Asks the course's sync address for changes since a global version and maps the answer's JSON
 * object onto SyncData, whose items each say discard or list changed ids.
 */
package com.vallenix.android.sikao.api.addon;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.sikao.data.SyncData;
import com.vallenix.android.uni.api.question.QuestionUrl;

import org.json.JSONObject;

/**
 * What changed in a course's shared data since the given global version.
 */
public class CacheSyncApi extends AbsGetJsonApi<BaseForm, SyncData> {

    public CacheSyncApi(int courseId, long globalVersion) {
        super(QuestionUrl.courseUrl(courseId) + "/sync", new BaseForm());
        // The version travels as the form parameter "version"; the course id goes only into the
        // path, which ends in "/sync".
        getForm().addParam("version", globalVersion);
    }

    @Override
    protected SyncData decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, SyncData.class);
    }

    @Override
    protected String apiName() {
        return CacheSyncApi.class.getName();
    }
}
