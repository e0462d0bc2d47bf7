/*
 * A Dialog that holds a DialogManager for subclasses and an optional listener. The listener is
 * told through the platform dismiss listener each time the dialog is dismissed.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.vallenix.android.app.ui.dialog.DialogManager;

/**
 * A dialog of a screen. Its listener hears when it goes away.
 */
public class BaseDialog extends Dialog {

    public interface DialogListener {
        void onDismiss();
    }

    protected final DialogManager dialogManager;
    private final DialogListener listener;

    public BaseDialog(Context context, DialogManager dialogManager, DialogListener listener) {
        this(context, dialogManager, listener, 0);
    }

    /**
     * A themeResId of 0 lets the platform use the context's default dialog theme. The dismiss
     * listener is registered here, so a later setOnDismissListener call replaces it and the
     * DialogListener then hears nothing.
     */
    public BaseDialog(Context context, DialogManager dialogManager, DialogListener listener, int themeResId) {
        super(context, themeResId);
        this.dialogManager = dialogManager;
        this.listener = listener;
        setOnDismissListener(dialog -> {
            if (BaseDialog.this.listener != null) {
                BaseDialog.this.listener.onDismiss();
            }
        });
    }

    /**
     * Lets the dialog's own layout draw its background, as wide as the screen.
     */
    protected void setupDialog(Dialog dialog) {
        // Skipped when the dialog has no window.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
