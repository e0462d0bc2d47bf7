package com.vallenix.android.moment.ui.expandable;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that shows its first three lines; while expandable, a tap shows the whole text or its
 * first lines again, else a tap is only a tap on the text. The listener hears both.
 */
public abstract class AbstractExpandableTextView extends AppCompatTextView {

    public interface OnExpandedListener {
        void onTextClick();

        void onExpandStateChanged(boolean isLineCountEnough, boolean isLongText);
    }

    private static final int COLLAPSED_LINES = 3;

    private boolean expandable = true;
    private boolean expanded;
    private OnExpandedListener listener;

    public AbstractExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(v -> onTap());
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setOnExpandedListener(OnExpandedListener listener) {
        this.listener = listener;
    }

    private void onTap() {
        if (!expandable) {
            if (listener != null) {
                listener.onTextClick();
            }
            return;
        }
        boolean longText = getLineCount() > COLLAPSED_LINES;
        expanded = !expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        if (listener != null) {
            listener.onExpandStateChanged(!longText, longText);
        }
    }
}
