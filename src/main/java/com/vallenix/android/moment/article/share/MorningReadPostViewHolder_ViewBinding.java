/*
 * ButterKnife binding for MorningReadPostViewHolder: the constructor looks up the three required
 * child views of the item view and assigns them to the holder's fields, and unbind nulls them
 * again.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.moment.ui.expandable.HorizontalExpandableTextView;

import unnamed.R;
import unnamed.ViewFinder;

public class MorningReadPostViewHolder_ViewBinding implements Unbinder {
    private MorningReadPostViewHolder target;

    /**
     * Each lookup fails with the quoted field name if the id is missing or the view has the wrong
     * class.
     */
    public MorningReadPostViewHolder_ViewBinding(MorningReadPostViewHolder target, View source) {
        this.target = target;

        target.titleView = ViewFinder.findRequiredViewAs(source, R.id.title, "field 'titleView'", TextView.class);
        target.icon = ViewFinder.findRequiredViewAs(source, R.id.icon, "field 'icon'", ImageView.class);
        target.contentView = ViewFinder.findRequiredViewAs(source, R.id.content, "field 'contentView'", HorizontalExpandableTextView.class);
    }

    /**
     * Unlike the activity binding, this does not guard against a second call, which would
     * dereference the cleared target.
     */
    @Override
    public void unbind() {
        MorningReadPostViewHolder target = this.target;
        this.target = null;

        target.titleView = null;
        target.icon = null;
        target.contentView = null;
    }

}
