package unnamed;

import android.content.Context;

import com.vallenix.android.app.ui.dialog.DialogManager;

/**
 * A dialog of a screen whose content the caller builds in onCreate.
 */
public class ManagedDialog extends BaseDialog {

    public ManagedDialog(Context context, DialogManager dialogManager, DialogListener listener) {
        super(context, dialogManager, listener);
    }
}
