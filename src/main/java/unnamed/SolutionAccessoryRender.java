package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.business.question.data.accessory.Accessory;

/**
 * The solving strategy of a solution (its media accessories). Nothing in this tree serves them, so
 * the part shows nothing.
 */
public class SolutionAccessoryRender extends SimpleViewRender implements PageVisibilityListener {

    public SolutionAccessoryRender(Activity activity, Fragment fragment, Accessory[] accessories, String courseKey,
                                   long questionId, ScrollView scrollView) {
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
