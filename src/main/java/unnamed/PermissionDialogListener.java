package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.vallenix.android.app.ui.dialog.AlertDialog;

/**
 * The buttons of the dialog that asks for a refused permission: "allow" opens the app's system
 * settings, where it can be granted; the other button leaves the screen.
 */
public class PermissionDialogListener implements AlertDialog.Listener {

    private final Activity activity;

    public PermissionDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.finish();
        }
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }
}
