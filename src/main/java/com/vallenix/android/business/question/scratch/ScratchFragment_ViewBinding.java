/*
 * Connects the fragment's @BindView fields to views looked up by id under the given root, and
 * unbind clears them again. The constructor fills all six fields through ViewFinder, passing a
 * field description with each id.
 */
package com.vallenix.android.business.question.scratch;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.ActionBar;

import unnamed.AppResourceIds;
import unnamed.ViewFinder;

public class ScratchFragment_ViewBinding implements Unbinder {
    private ScratchFragment target;

    public ScratchFragment_ViewBinding(ScratchFragment target, View source) {
        this.target = target;

        target.fakeBar = ViewFinder.findRequiredView(source, AppResourceIds.id.scratch_fake_bar, "field 'fakeBar'");
        target.scratchActionBar = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.scratch_action_bar, "field 'scratchActionBar'", ActionBar.class);
        target.barUndoView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.scratch_bar_undo, "field 'barUndoView'", ImageView.class);
        target.barDeleteView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.scratch_bar_delete, "field 'barDeleteView'", ImageView.class);
        target.barRedoView = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.scratch_bar_redo, "field 'barRedoView'", ImageView.class);
        target.scratchScroll = ViewFinder.findRequiredViewAsType(source, AppResourceIds.id.scroll_scratch, "field 'scratchScroll'", BothwayScrollView.class);
    }

    @Override
    public void unbind() {
        // Dropping the target first makes a second unbind call return right away.
        ScratchFragment target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.fakeBar = null;
        target.scratchActionBar = null;
        target.barUndoView = null;
        target.barDeleteView = null;
        target.barRedoView = null;
        target.scratchScroll = null;
    }
}
