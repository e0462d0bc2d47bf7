/*
 * Fills AnswerItem's button and unsure-icon fields from the inflated views by id, and unbind
 * clears them again.
 */
package com.vallenix.android.question.common.report;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class AnswerItem_ViewBinding implements Unbinder {

    private AnswerItem target;

    public AnswerItem_ViewBinding(final AnswerItem target, View source) {
        this.target = target;
        target.button = ViewFinder.findRequiredViewAsType(source, R.id.btn_answer, "field 'button'", TextView.class);
        target.unsureView =
                ViewFinder.findRequiredViewAsType(source, R.id.answer_card_item_unsure, "field 'unsureView'", ImageView.class);
    }

    @Override
    public void unbind() {
        AnswerItem target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException
        // instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.button = null;
        target.unsureView = null;
    }
}
