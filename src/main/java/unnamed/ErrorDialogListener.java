package unnamed;

import android.app.Activity;

import com.vallenix.android.app.ui.dialog.AlertDialog;

/**
 * The buttons of a dialog that tells a screen could not load: either closes the screen.
 */
public class ErrorDialogListener implements AlertDialog.Listener {

    private final Activity activity;

    public ErrorDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        activity.finish();
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
