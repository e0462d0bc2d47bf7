package com.vallenix.android.uni.api.question;

import com.google.gson.JsonObject;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

/**
 * The update of a mock-exam exercise: the changed answers with the exercise's status and a
 * version number, so that the server keeps the latest of several updates.
 */
public class MkdsUpdateQuestionApi extends IncrUpdateExerciseApi {

    public MkdsUpdateQuestionApi(int jamId, String coursePrefix, int courseId, Exercise exercise, int exerciseId,
            UserAnswer[] userAnswers, int version, Callback callback) {
        super(String.format(Locale.ROOT, "%s/%s/jams/%d/exercises/%d/incr", TrumanUrl.getPrefix(), coursePrefix, jamId,
                exerciseId), genBody(courseId, exercise.getStatus(), version, userAnswers).toString(), callback);
    }

    private static JsonObject genBody(int courseId, int status, int version, UserAnswer[] userAnswers) {
        JsonObject body = genBody(status, userAnswers);
        body.addProperty("courseId", courseId);
        body.addProperty("version", version);
        return body;
    }

    @Override
    protected String apiName() {
        return MkdsUpdateQuestionApi.class.getName();
    }
}
