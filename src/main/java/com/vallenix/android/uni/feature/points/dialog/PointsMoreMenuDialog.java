/*
 * Builds a cancelable dialog with a transparent background and no dim, holding a two-item menu and
 * a holder area. Tapping either item asks PointsUtils to open an entry and dismisses only when
 * that call returns true. Tapping the holder or outside the dialog just dismisses it.
 */
package com.vallenix.android.uni.feature.points.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.R;

import unnamed.DimenUtils;
import unnamed.PointsUtils;

/**
 * 积分页更多菜单
 */
public class PointsMoreMenuDialog extends FbDialogFragment {

    /**
     * Computed once per instance; it places the menu 50 dp down from the top, with 15 dp of
     * padding on the right.
     */
    private final int paddingTop = DimenUtils.dpToPx(50);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getHostActivity(), 2131755281);
        View contentView = LayoutInflater.from(getHostActivity()).inflate(
                2131493998, null);
        contentView.setPadding(0, paddingTop, DimenUtils.dpToPx(15), 0);
        contentView.findViewById(R.id.tv_primary_menu)
                .setOnClickListener(view -> onPrimaryItemClick(view));
        contentView.findViewById(R.id.tv_secondary_menu)
                .setOnClickListener(view -> onSecondaryItemClick(view));
        contentView.findViewById(R.id.view_holder).
                setOnClickListener(view -> onCancelClick(view));
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void onPrimaryItemClick(View view) {
        // When the open call returns false the dialog stays up, so the user can pick again or
        // cancel.
        if (PointsUtils.openPrimaryEntry(getContext())) {
            dismiss();
        }
    }

    private void onSecondaryItemClick(View view) {
        if (PointsUtils.openSecondaryEntry(getContext())) {
            dismiss();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs in onStart, after onCreateDialog has built the dialog. Zero dim keeps the page
        // behind it fully visible.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setDimAmount(0);
    }
}
