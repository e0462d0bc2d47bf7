package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out a web page's full-screen view (e.g. a playing video): shown over the page in the
 * frame given, the rest of the screen's content hidden, until the page hides it again.
 */
public class BrowserLayoutHelper {

    private final Activity activity;
    private final View content;
    private final ViewGroup frame;
    private View customView;

    public BrowserLayoutHelper(Activity activity, View content, ViewGroup frame) {
        this.activity = activity;
        this.content = content;
        this.frame = frame;
    }

    public boolean isShowingCustomView() {
        return customView != null;
    }

    public void showCustomView(View view) {
        hideCustomView();
        customView = view;
        for (int i = 0; i < frame.getChildCount(); i++) {
            frame.getChildAt(i).setVisibility(View.INVISIBLE);
        }
        frame.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.setKeepScreenOn(true);
    }

    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        frame.removeView(customView);
        customView = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            frame.getChildAt(i).setVisibility(View.VISIBLE);
        }
        content.setKeepScreenOn(false);
    }
}
