/*
 * Shows a dialog that lists the bookings clashing with the time being booked, one text row per
 * site with its place name and formatted time range, and a button that closes it. The rows are
 * built in onCreate from the list given to the constructor. Sites added to that list after the
 * dialog is created are not shown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.module.studyroom.home.site.conflict.ConflictSite;

import java.util.List;

/**
 * Tells the user that the time being booked overlaps bookings already made, and lists them.
 */
public class ConflictSiteDialog extends BaseDialog {

    private final List<ConflictSite> sites;

    public ConflictSiteDialog(Context context, DialogManager dialogManager, List<ConflictSite> sites) {
        super(context, dialogManager, null);
        this.sites = sites;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.studyroom_conflict_dialog);
        setupDialog(this);
        LinearLayout list = findViewById(R.id.conflict_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ConflictSite site : sites) {
            // With attachToRoot false, inflate returns the row itself, which the cast expects to
            // be a TextView. addView then attaches it to the list.
            TextView row = (TextView) inflater.inflate(R.layout.studyroom_conflict_item, list, false);
            row.setText(site.getPlaceName() + " "
                    + BookingTimeFormatter.formatRange(site.getBookingStartTimeMs(), site.getBookingEndTimeMs()));
            list.addView(row);
        }
        findViewById(R.id.dialog_positive).setOnClickListener(v -> dismiss());
    }
}
