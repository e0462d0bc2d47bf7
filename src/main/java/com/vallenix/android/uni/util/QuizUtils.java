package com.vallenix.android.uni.util;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * The user's exam.
 */
public final class QuizUtils {

    private static final long DAY = 24L * 3600 * 1000;

    private QuizUtils() {
    }

    /**
     * Whether the user has chosen an exam.
     */
    public static boolean isQuizReady() {
        return UserLogic.getInstance().getUserQuizId() != 0;
    }

    /**
     * Days left to the exam, -1 when its date is not known.
     */
    public static int getExamCountDown() {
        User user = UserLogic.getInstance().getLoginUser();
        if (user == null || user.getQuiz() == null || user.getQuiz().getExamTime() <= 0) {
            return -1;
        }
        long left = user.getQuiz().getExamTime() - System.currentTimeMillis();
        return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
    }
}
