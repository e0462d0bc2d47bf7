package unnamed;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.question.common.dialog.QuestionTimePauseDialog;

/**
 * A tap on an exercise's clock: the clock stops and the pause dialog shows; closing the dialog
 * starts the clock again.
 */
public final class ReportLauncher {

    private ReportLauncher() {
    }

    public static void launch(Activity activity, DialogManager dialogManager, ExerciseController controller) {
        if (controller.getTimer() == null) {
            return;
        }
        controller.getTimer().pause();
        DialogFragment dialog = dialogManager.showDialog(QuestionTimePauseDialog.class);
        if (dialog != null) {
            dialog.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    controller.getTimer().resume();
                }
            });
        }
    }
}
