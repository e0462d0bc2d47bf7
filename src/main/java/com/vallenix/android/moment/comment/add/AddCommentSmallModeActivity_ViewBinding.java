/*
 * Assigns the small-mode activity's seven bound view fields from a layout root and nulls them in
 * unbind. The views that are only clicked (container, full-screen button, picture button and
 * submit) are fetched as plain Views. The grid, editor and checkbox are fetched with the exact
 * types that the base class's accessors return.
 */
package com.vallenix.android.moment.comment.add;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;

import unnamed.ViewBindingUtils;

public class AddCommentSmallModeActivity_ViewBinding implements Unbinder {
  public AddCommentSmallModeActivity target;

  @UiThread
  public AddCommentSmallModeActivity_ViewBinding(AddCommentSmallModeActivity target, View source) {
    this.target = target;

    target.container = ViewBindingUtils.findRequiredView(source, R.id.container, "field 'container'");
    target.imagesView = ViewBindingUtils.findRequiredViewAsType(source, R.id.images, "field 'imagesView'", RecyclerView.class);
    target.fullScreen = ViewBindingUtils.findRequiredView(source, R.id.full_screen, "field 'fullScreen'");
    target.contentView = ViewBindingUtils.findRequiredViewAsType(source, R.id.content, "field 'contentView'", BlockEditText.class);
    target.addForwardView =
        ViewBindingUtils.findRequiredViewAsType(source, R.id.add_forward, "field 'addForwardView'", CheckBox.class);
    target.choosePic = ViewBindingUtils.findRequiredView(source, R.id.choose_pic, "field 'choosePic'");
    target.submit = ViewBindingUtils.findRequiredView(source, R.id.submit, "field 'submit'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommentSmallModeActivity target = this.target;
    // Because target is cleared before the fields, a repeated unbind reaches this check and
    // throws. The activity must not use these fields after unbinding.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.container = null;
    target.imagesView = null;
    target.fullScreen = null;
    target.contentView = null;
    target.addForwardView = null;
    target.choosePic = null;
    target.submit = null;
  }
}
