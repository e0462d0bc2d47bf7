/*
 * Builds a footer view holding one full-width submit button, 48dp high, that starts hidden. The
 * button is a public field so that whoever holds the bar can show it and handle its clicks.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * The bar under a question page that holds its submit button (hidden until a question needs one).
 */
public class SubmitBar extends FrameLayout implements SolutionViewUtils.Footer {

    public final TextView submitButton;

    public SubmitBar(Context context) {
        super(context);
        submitButton = new TextView(context);
        submitButton.setText("提交");
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setTextColor(ContextCompat.getColor(context, R.color.text_bar));
        submitButton.setBackgroundResource(R.color.app_primary);
        // GONE keeps the button out of the layout until a question needs it.
        submitButton.setVisibility(View.GONE);
        addView(submitButton, new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(48)));
    }

    @Override
    public View getView() {
        // The bar is itself the footer's view, so the Footer contract returns this.
        return this;
    }
}
