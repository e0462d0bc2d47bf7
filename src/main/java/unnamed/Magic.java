package unnamed;

import android.view.View;

/**
 * A little animation of a view inside a MagicScrollView, played once, when the scroll view first
 * shows the view.
 */
public interface Magic {

    View getTarget();

    void play();
}
