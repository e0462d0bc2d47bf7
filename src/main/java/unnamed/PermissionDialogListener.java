package unnamed;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.zixi.gridroom.RoomWrapperActivity;

/**
 * The answer to "the room needs these permissions": asking again hands the result to the room
 * screen's own permission callback; quitting closes the screen.
 */
public class PermissionDialogListener implements AlertDialog.Listener {

    private final RoomWrapperActivity room;
    private final PermissionHelper helper;
    private final FbActivity activity;

    public PermissionDialogListener(RoomWrapperActivity room, PermissionHelper helper, FbActivity activity) {
        this.room = room;
        this.helper = helper;
        this.activity = activity;
    }

    @Override
    public void onPositiveClick() {
        helper.withPermissions(RoomHelper.getInstance(room).getPermissions())
                .request(RoomWrapperActivity.getPermissionResult(room));
    }

    @Override
    public void onNegativeClick() {
        activity.finish();
    }
}
