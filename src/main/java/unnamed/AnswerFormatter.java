package unnamed;

import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.business.question.data.answer.ChoiceAnswer;

/**
 * An answer as the solution shows it: a choice as the labels of its options ("AC").
 */
public final class AnswerFormatter {

    private AnswerFormatter() {
    }

    /**
     * Null for an answer that is no choice, or for a question without option labels.
     */
    public static String format(int questionType, Answer answer, String labels) {
        if (!(answer instanceof ChoiceAnswer) || labels == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int choice : ChoiceUtils.toChoices(((ChoiceAnswer) answer).getChoice())) {
            if (choice >= 0 && choice < labels.length()) {
                sb.append(labels.charAt(choice));
            }
        }
        return sb.toString();
    }
}
