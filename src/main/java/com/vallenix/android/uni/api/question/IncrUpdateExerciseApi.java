package com.vallenix.android.uni.api.question;

import com.google.gson.JsonObject;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.network.api.AbsPostJsonApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import org.apache.http.HttpResponse;

/**
 * Sends the answers changed since the last update of an exercise, with the exercise's status:
 * unsubmitted keeps it open, submitted hands it in. The answer of the server is not used; a
 * failure, a status error too, ends in onFailed.
 */
public class IncrUpdateExerciseApi extends AbsPostJsonApi<Object> {

    /**
     * The steps of an update; a cancelled request ends in onAborted.
     */
    public interface Callback extends ApiCallback<Object> {
        void onAborted(RequestAbortedException e);
    }

    public IncrUpdateExerciseApi(int courseId, int exerciseId, UserAnswer[] userAnswers, Callback callback) {
        this(courseId, exerciseId, userAnswers, Exercise.STATUS_UNSUBMITTED, callback);
    }

    public IncrUpdateExerciseApi(int courseId, int exerciseId, UserAnswer[] userAnswers, int status,
            Callback callback) {
        this(QuestionUrl.exerciseIncrUrl(courseId, exerciseId), genBody(status, userAnswers).toString(), callback);
    }

    protected IncrUpdateExerciseApi(String url, String json, Callback callback) {
        super(url, json, callback);
    }

    /**
     * {"status": status, "userAnswers": [...]}.
     */
    protected static JsonObject genBody(int status, UserAnswer[] userAnswers) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.add("userAnswers", JsonMapper.getSerializer().toJsonTree(userAnswers));
        return body;
    }

    @Override
    protected Object decodeResponse(HttpResponse response) throws DecodeResponseException {
        return HttpUtils.responseToString(response);
    }

    @Override
    protected void onAborted(RequestAbortedException e) {
        super.onAborted(e);
        if (getCallback() instanceof Callback) {
            ((Callback) getCallback()).onAborted(e);
        }
    }

    @Override
    protected String apiName() {
        return IncrUpdateExerciseApi.class.getName();
    }
}
