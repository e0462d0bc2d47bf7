/*
 * Renders a question's text as a QuestionDescPanel. The panel has a 15 dp margin on the left, top
 * and right and none below. createView builds a new panel on each call from the question and the
 * scroll view given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.question.common.view.QuestionDescPanel;

/**
 * The text of an answered question.
 */
public class QuestionDescRender extends SimpleViewRender {

    private final Context context;
    private final Solution question;
    private final ScrollView scrollView;

    public QuestionDescRender(Context context, Solution question, Answer userAnswer, ScrollView scrollView) {
        this.context = context;
        this.question = question;
        this.scrollView = scrollView;
        // The dp value is converted to pixels once here, and the decorator reuses it for every
        // view it decorates.
        int padding = DimenUtils.dpToPx(15);
        setDecorator(view -> ViewUtils.setMargins(view, padding, padding, padding, 0));
    }

    @Override
    public View createView() {
        QuestionDescPanel panel = new QuestionDescPanel(context);
        panel.render(question, null, scrollView);
        return panel;
    }
}
