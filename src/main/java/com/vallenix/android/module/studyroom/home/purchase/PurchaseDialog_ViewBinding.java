/*
 * Connects PurchaseDialog's @BindView fields to views in the dialog layout. ButterKnife.bind finds
 * this class by adding _ViewBinding to the target's class name. The constructor looks up each
 * field by resource id, and unbind clears the fields again.
 */
package com.vallenix.android.module.studyroom.home.purchase;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;

import unnamed.ViewFinder;

public class PurchaseDialog_ViewBinding implements Unbinder {
    private PurchaseDialog target;

    public PurchaseDialog_ViewBinding(PurchaseDialog target, View source) {
        this.target = target;

        target.closeBtn = ViewFinder.findView(source, R.id.close_btn, "field 'closeBtn'");
        target.title = ViewFinder.findViewAsType(source, R.id.dialog_title, "field 'title'", TextView.class);
        target.subtitle = ViewFinder.findViewAsType(source, R.id.dialog_sub_title, "field 'subtitle'", TextView.class);
        target.action = ViewFinder.findViewAsType(source, R.id.action, "field 'action'", TextView.class);
        target.card = ViewFinder.findView(source, R.id.card_wrapper, "field 'card'");
    }

    @Override
    public void unbind() {
        PurchaseDialog target = this.target;
        if (target == null) {
            return;
        }
        // Clearing the target first makes a second unbind call stop at the null check instead of
        // nulling fields again.
        this.target = null;

        target.closeBtn = null;
        target.title = null;
        target.subtitle = null;
        target.action = null;
        target.card = null;
    }
}
