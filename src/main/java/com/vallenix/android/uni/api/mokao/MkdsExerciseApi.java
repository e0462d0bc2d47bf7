package com.vallenix.android.uni.api.mokao;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetJsonPostApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

import org.json.JSONObject;

/**
 * The user's exercise of a mock exam: the server creates it on the first call and returns the
 * same one, with the answers kept so far, on every later call.
 */
public class MkdsExerciseApi extends AbsGetJsonPostApi<FbEmptyConst.EMPTY_FORM, Exercise> {

    protected MkdsExerciseApi(String coursePrefix, int jamId) {
        this(coursePrefix, jamId, null);
    }

    public MkdsExerciseApi(String coursePrefix, int jamId, ApiCallback<Exercise> callback) {
        super(String.format(Locale.ROOT, "%s/%s/jams/%d/exercise", TrumanUrl.getPrefix(), coursePrefix, jamId),
                FbEmptyConst.EMPTY_FORM_INSTANCE, callback);
    }

    @Override
    protected Exercise decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, Exercise.class);
    }

    @Override
    protected String apiName() {
        return MkdsExerciseApi.class.getName();
    }
}
