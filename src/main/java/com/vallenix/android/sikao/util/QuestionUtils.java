package com.vallenix.android.sikao.util;

import com.vallenix.android.uni.data.question.Question;

/**
 * Rules about questions.
 */
public class QuestionUtils {

    /**
     * Whether the app takes an answer to a question of this type: the choice questions.
     */
    public static boolean isAnswerable(int type) {
        return type == Question.TYPE_SINGLE_CHOICE || type == Question.TYPE_MULTI_CHOICE
                || type == Question.TYPE_UNCERTAIN_CHOICE;
    }
}
