/*
 * Fills TagFragment's mask, tag-text and description fields by looking up their views by id in the
 * source view, with each lookup given a label that names its field.
 */
package com.vallenix.android.question.common.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.ubb.UbbView;

import unnamed.R;
import unnamed.ViewFinder;

public class TagFragment_ViewBinding implements Unbinder {

    private TagFragment target;

    public TagFragment_ViewBinding(final TagFragment target, View source) {
        this.target = target;
        target.maskBg = ViewFinder.findRequiredView(source, R.id.mask_bg, "field 'maskBg'");
        target.tagText = ViewFinder.findRequiredViewAsType(source, R.id.text_tag, "field 'tagText'", TextView.class);
        target.descUbb = ViewFinder.findRequiredViewAsType(source, R.id.ubb_desc, "field 'descUbb'", UbbView.class);
    }
}
