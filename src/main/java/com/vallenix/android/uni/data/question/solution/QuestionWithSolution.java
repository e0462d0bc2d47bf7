package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.uni.data.question.Question;

/**
 * A question with its correct answer (option indexes joined by commas, as in UserAnswer) and the
 * explanation. Before the answer may be seen, the server leaves both out.
 */
public class QuestionWithSolution extends Question {

    private String correctAnswer;
    private String solution;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public String getSolution() {
        return solution;
    }

    public boolean hasSolution() {
        return correctAnswer != null;
    }

    /**
     * Whether the given answer is the correct one; an empty answer never is.
     */
    public boolean isCorrect(String answer) {
        return correctAnswer != null && answer != null && answer.length() > 0
                && correctAnswer.equals(answer);
    }
}
