/*
 * Builds a waiting dialog in code that the user cannot cancel: a vertical, centred column with a
 * progress spinner above a text line. The text line shows only after a non-empty message has been
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.DialogManager;

/**
 * A spinner with an optional message, shown while the screen waits.
 */
public class LoadingDialog extends BaseDialog {

    private final TextView messageView;

    public LoadingDialog(Context context, DialogManager dialogManager) {
        super(context, dialogManager, null);
        // Back presses and outside touches don't close it, so the caller has to dismiss it when
        // the wait ends.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DimenUtils.dp2px(20);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        content.addView(messageView);
        setContentView(content);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty hides the line, so the spinner stays centred on its own.
        messageView.setVisibility(message == null || message.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }
}
