package unnamed;

import android.view.View;
import android.view.Window;

import com.vallenix.android.app.ui.titlebar.TitleBar;

/**
 * Title bars of screens drawn under a see-through status bar.
 */
public final class TitleBarHelper {

    private TitleBarHelper() {
    }

    /**
     * Moves the title bar's content below the status bar (it keeps its background under it); the
     * views laid out below the title bar (tabs, and another when given) follow it.
     */
    public static void applyImmersive(Window window, View tabView, TitleBar titleBar, View otherView) {
        int id = window.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id == 0 ? 0 : window.getContext().getResources().getDimensionPixelSize(id);
        if (titleBar.getTag() == null) {
            titleBar.setTag(statusBarHeight);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            titleBar.getLayoutParams().height += statusBarHeight;
            titleBar.requestLayout();
        }
    }
}
