/*
 * Keeps the latest UserAnswer for each question id, in the order ids were first added. Putting an
 * answer for an id already present replaces it but keeps its place. getAll returns the live map,
 * so changes made through it change the store.
 */
package unnamed;

import com.vallenix.android.business.question.data.UserAnswer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's answers of an exercise, by question id.
 */
public class AnswerStore {

    private final Map<Long, UserAnswer> answers = new LinkedHashMap<>();

    public void putAll(List<UserAnswer> userAnswers) {
        // A null list is ignored. A null element inside the list would throw in put.
        if (userAnswers != null) {
            for (UserAnswer userAnswer : userAnswers) {
                put(userAnswer);
            }
        }
    }

    public void put(UserAnswer userAnswer) {
        answers.put(userAnswer.questionId, userAnswer);
    }

    public UserAnswer get(long questionId) {
        return answers.get(questionId);
    }

    public UserAnswer getUserAnswer(long questionId) {
        return get(questionId);
    }

    public Map<Long, UserAnswer> getAll() {
        return answers;
    }
}
