package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The question read aloud. Nothing in this tree serves a question's audio, so the part shows nothing
 * and there is no player to stop when the page leaves view.
 */
public class QuestionAudioRender extends SimpleViewRender implements PageVisibilityListener {

    public QuestionAudioRender(Activity activity, Fragment fragment, String courseKey, long questionId) {
    }

    @Override
    public View createView() {
        return null;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onPageHide() {
    }
}
