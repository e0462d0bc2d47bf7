package unnamed;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets texts that the server sends: null shows nothing.
 */
public final class TextViewHelper {

    private TextViewHelper() {
    }

    public static void setText(Context context, TextView view, String text) {
        view.setText(text == null ? "" : text);
    }
}
