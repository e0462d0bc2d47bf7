package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Rows move and go away as usual, but a changed row is redrawn in place without a fade.
 */
public class PlainItemAnimator extends DefaultItemAnimator {

    public PlainItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
