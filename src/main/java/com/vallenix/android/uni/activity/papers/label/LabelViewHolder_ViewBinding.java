/*
 * Binds the title, difficulty and count TextViews of a label row by id and sets them back to null
 * in unbind, which throws if it is called twice. The title id is taken from butterknife.R, while
 * the difficulty and count ids come from the app's R class.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import unnamed.ViewFinder;

public class LabelViewHolder_ViewBinding implements Unbinder {
    private LabelViewHolder target;

    public LabelViewHolder_ViewBinding(LabelViewHolder target, View source) {
        this.target = target;
        target.titleView = ViewFinder.find(source, R.id.title, "field 'titleView'", TextView.class);
        target.difficultyView = ViewFinder.find(source, com.vallenix.android.uni.R.id.difficulty, "field 'difficultyView'", TextView.class);
        target.countView = ViewFinder.find(source, com.vallenix.android.uni.R.id.count, "field 'countView'", TextView.class);
    }

    @Override
    public void unbind() {
        LabelViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.difficultyView = null;
        target.countView = null;
    }
}
