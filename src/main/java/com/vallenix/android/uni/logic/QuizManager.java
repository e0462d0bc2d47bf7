package com.vallenix.android.uni.logic;

import com.vallenix.android.common.exception.JsonException;
import com.vallenix.android.common.util.L;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.profile.Quiz;
import com.vallenix.android.uni.datasource.PrefStore;

/**
 * The exam the user chose in each course set.
 */
public class QuizManager {

    private static final QuizManager INSTANCE = new QuizManager();

    public static QuizManager getInstance() {
        return INSTANCE;
    }

    /**
     * The exam chosen in the course set, null when none was.
     */
    public Quiz getQuiz(int courseSetId) {
        String json = PrefStore.getInstance().getCourseSetQuiz(courseSetId);
        try {
            return json == null ? null : JsonMapper.parseJsonObject(json, Quiz.class);
        } catch (JsonException e) {
            L.e(this, e);
            return null;
        }
    }
}
