package unnamed;

import android.view.View;

/**
 * Readies the root view of a page shown over others: it takes the taps on it, so none reaches a
 * page beneath.
 */
public final class PageViewHelper {

    private PageViewHelper() {
    }

    public static void setup(View view) {
        view.setClickable(true);
    }
}
