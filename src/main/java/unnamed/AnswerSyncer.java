package unnamed;

import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.question.common.Api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the answers of an exercise to the server: while started, each answer as it changes;
 * while paused, the changes wait for the next flush or start.
 */
public class AnswerSyncer {

    private final String tikuPrefix;
    private final long exerciseId;
    private final Map<Long, UserAnswer> pending = new LinkedHashMap<>();
    private boolean started;

    public AnswerSyncer(String tikuPrefix, long exerciseId) {
        this.tikuPrefix = tikuPrefix;
        this.exerciseId = exerciseId;
    }

    public void start() {
        started = true;
        flush();
    }

    public void pause() {
        started = false;
    }

    public void update(UserAnswer userAnswer) {
        pending.put(userAnswer.questionId, userAnswer);
        if (started) {
            flush();
        }
    }

    /**
     * Sends the waiting answers; those that fail to go wait for the next time.
     */
    public void flush() {
        if (pending.isEmpty()) {
            return;
        }
        List<UserAnswer> answers = new ArrayList<>(pending.values());
        pending.clear();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), AnswerJson.toJson(answers));
        Api.create(tikuPrefix).updateTime(exerciseId, 1, body)
                .subscribeOn(AndroidScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(response -> {
                    if (!response.isSuccessful()) {
                        requeue(answers);
                    }
                }, e -> requeue(answers));
    }

    private void requeue(List<UserAnswer> answers) {
        for (UserAnswer answer : answers) {
            if (!pending.containsKey(answer.questionId)) {
                pending.put(answer.questionId, answer);
            }
        }
    }
}
