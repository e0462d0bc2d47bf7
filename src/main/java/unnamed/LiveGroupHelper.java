package unnamed;

import android.app.Dialog;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.ketang.data.KeTangExercise;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Tells a student the group of the live class they do an exercise with, before it opens.
 */
public final class LiveGroupHelper {

    private LiveGroupHelper() {
    }

    /**
     * The dialog is kept in dialogRef while it shows, so its owner can close it; its button runs
     * onConfirm.
     */
    public static void showLiveGroupDialog(FbActivity activity, KeTangExercise exercise, Runnable onConfirm,
                                           AtomicReference<Dialog> dialogRef) {
        Dialog dialog = new android.app.AlertDialog.Builder(activity)
                .setTitle("小组练习")
                .setMessage(String.format("你在「%s」小组，和组员一起完成练习", exercise.getLiveGroup().getName()))
                .setCancelable(false)
                .setPositiveButton("开始练习", (d, which) -> onConfirm.run())
                .create();
        dialog.setOnDismissListener(d -> dialogRef.compareAndSet(dialog, null));
        dialogRef.set(dialog);
        dialog.show();
    }
}
