/*
 * Builds the view for a UBB text of a solution. createView returns null when Solution.isEmptyUbb
 * reports the text empty; otherwise it returns a new UbbView that is given the scroll view and
 * then the text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.vallenix.android.question.common.data.Solution;
import com.vallenix.android.ubb.UbbView;

/**
 * A UBB text of a solution; nothing when it shows nothing.
 */
public class RichTextRender extends SimpleViewRender {

    private final Context context;
    private final String ubb;
    private final ScrollView scrollView;

    public RichTextRender(Context context, String ubb, RichTextSource source, ScrollView scrollView) {
        this.context = context;
        this.ubb = ubb;
        this.scrollView = scrollView;
    }

    @Override
    public View createView() {
        // Callers get null rather than an empty view, so nothing is added for an empty text.
        if (Solution.isEmptyUbb(ubb)) {
            return null;
        }
        UbbView view = new UbbView(context);
        view.setScrollView(scrollView);
        view.setUbb(ubb);
        return view;
    }
}
