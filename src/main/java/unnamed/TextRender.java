/*
 * Renders a single string as a TextView in the app's black text colour. An empty or null string
 * yields no view at all.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A plain text; nothing when it is empty.
 */
public class TextRender extends SimpleViewRender {

    private final Context context;
    private final String text;

    public TextRender(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public View createView() {
        // For null or "" this returns null rather than an empty TextView; TextUtils.isEmpty treats
        // both cases alike.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // The view is built anew on each call, from the context given to the constructor.
        TextView view = new TextView(context);
        view.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        view.setText(text);
        return view;
    }
}
