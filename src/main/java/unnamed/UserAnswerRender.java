/*
 * Shows the user's rich-text answer as a titled section inside a card; any other answer type, or
 * no answer, yields no view. Only the context and the answer are kept from the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenix.android.business.question.data.UserAnswer;
import com.vallenix.android.business.question.data.answer.RichTextAnswer;
import com.vallenix.android.question.common.render.SectionRender;

/**
 * The user's written answer under the solution; nothing for a choice, whose answer the options
 * show.
 */
public class UserAnswerRender extends SimpleViewRender {

    private final Context context;
    private final UserAnswer userAnswer;

    public UserAnswerRender(Context context, Fragment fragment, String courseKey, long questionId, int questionType,
                            UserAnswer userAnswer) {
        this.context = context;
        this.userAnswer = userAnswer;
    }

    @Override
    public View createView() {
        // Null here means the page leaves this part out.
        if (userAnswer == null || !(userAnswer.getAnswer() instanceof RichTextAnswer)) {
            return null;
        }
        String answer = ((RichTextAnswer) userAnswer.getAnswer()).getAnswer();
        // The answer text is rendered as rich text, wrapped in a section, then in a card, and only
        // the card's view is returned.
        return new CardRender(context, new SectionRender(context, "我的答案", new RichTextRender(context, answer, null, null)))
                .createView();
    }
}
