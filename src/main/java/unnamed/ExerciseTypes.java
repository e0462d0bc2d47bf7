package unnamed;

import com.vallenix.android.business.question.data.answer.ChoiceAnswer;
import com.vallenix.android.business.question.data.answer.RichTextAnswer;

/**
 * The kind of answer a question of a type takes: a choice, or a written text.
 */
public final class ExerciseTypes {

    private ExerciseTypes() {
    }

    public static int getAnswerType(int questionType) {
        return QuestionTypes.isChoice(questionType) ? ChoiceAnswer.TYPE : RichTextAnswer.TYPE;
    }
}
