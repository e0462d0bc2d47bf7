/*
 * Looks up the dialog's six views in the inflated layout and stores them in its fields. The dialog
 * is kept as target so unbind can later set every bound field to null. unbind clears target first
 * and throws IllegalStateException on a second call, so each binding can be undone only once.
 */
package com.vallenix.android.business.moment.auido.playlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.business.moment.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.ViewFinder;

public class AudioPlayListDialog_ViewBinding implements Unbinder {
  public AudioPlayListDialog target;

  @UiThread
  public AudioPlayListDialog_ViewBinding(AudioPlayListDialog target, View source) {
    this.target = target;

    // container is kept as a plain View and is handed to ListPageHelper.initView in initList.
    target.container = ViewFinder.findRequiredView(source, R.id.container, "field 'container'");
    target.pullRefreshContainer = ViewFinder.findRequiredViewAsType(source, R.id.pull_refresh_container, "field 'pullRefreshContainer'", PtrFrameLayout.class);
    // The RecyclerView comes from R.id.list_view, whose name differs from the field's.
    target.recyclerView = ViewFinder.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    target.repeatMode = ViewFinder.findRequiredViewAsType(source, R.id.repeat_mode, "field 'repeatMode'", ImageView.class);
    target.repeatModeTxt = ViewFinder.findRequiredViewAsType(source, R.id.repeat_mode_txt, "field 'repeatModeTxt'", TextView.class);
    target.playNum = ViewFinder.findRequiredViewAsType(source, R.id.play_num, "field 'playNum'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    AudioPlayListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.pullRefreshContainer = null;
    target.recyclerView = null;
    target.repeatMode = null;
    target.repeatModeTxt = null;
    target.playNum = null;
  }
}
