package unnamed;

import android.app.Dialog;
import android.content.Context;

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
}
