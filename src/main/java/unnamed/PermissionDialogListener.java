package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.zixi.gridroom.RoomWrapperActivity;

/**
 * The answer to "the screen needs these permissions": asking again hands the result to the room
 * screen's own permission callback (without a room, the app's system settings open, where they
 * can be granted); quitting closes the screen.
 */
public class PermissionDialogListener implements AlertDialog.Listener {

    private final RoomWrapperActivity room;
    private final PermissionHelper helper;
    private final FbActivity activity;

    public PermissionDialogListener(FbActivity activity) {
        this(null, null, activity);
    }

    public PermissionDialogListener(RoomWrapperActivity room, PermissionHelper helper, FbActivity activity) {
        this.room = room;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        if (room == null) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            } catch (ActivityNotFoundException e) {
                activity.finish();
            }
            return;
        }
        helper.withPermissions(RoomHelper.getInstance(room).getPermissions())
                .request(RoomWrapperActivity.getPermissionResult(room));
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }
}
