/*
 * Shows a two-button confirm dialog from the study room layout with a fixed title. Each button
 * dismisses the dialog and then calls the matching listener method.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.dialog.DialogManager;

/**
 * Asks before a study room's door is opened; opening starts the timing of the booking. The
 * listener hears the user's choice.
 */
public class OpenDoorConfirmDialog extends BaseDialog {

    private final AlertDialog.Listener listener;

    public OpenDoorConfirmDialog(Context context, DialogManager dialogManager, AlertDialog.Listener listener) {
        super(context, dialogManager, null);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // after it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.studyroom_open_door_dialog);
        setupDialog(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(R.string.studyroom_open_door_title);
        findViewById(R.id.dialog_positive).setOnClickListener(v -> {
            // Dismissing before the callback means the listener can open another dialog or page
            // without this one still on screen. The listener must not be null, or the click
            // throws.
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.dialog_negative).setOnClickListener(v -> {
            dismiss();
            listener.onNegativeClick();
        });
    }
}
