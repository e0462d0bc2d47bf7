package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The foot of a solution page. Its services are not in this tree, so the part shows nothing.
 */
public class QuestionFooterRender extends SimpleViewRender {

    public QuestionFooterRender(Activity activity, Fragment fragment, String courseKey, long questionId) {
    }

    @Override
    public View createView() {
        return null;
    }
}
