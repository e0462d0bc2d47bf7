/*
 * Assigns the seat holder's video view from the item view and releases it on unbind, guarding
 * against a second unbind.
 */
package com.vallenix.android.module.zixi.gridroom.analysis;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.module.video.view.VideoViewNew;
import com.vallenix.android.module.zixi.R;

import unnamed.Utils;

public class GridLayoutRoomAdapter$SeatViewHolder_ViewBinding implements Unbinder {
  private GridLayoutRoomAdapter.SeatViewHolder target;

  @UiThread
  public GridLayoutRoomAdapter$SeatViewHolder_ViewBinding(GridLayoutRoomAdapter.SeatViewHolder target,
      View source) {
    this.target = target;

    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoViewNew.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GridLayoutRoomAdapter.SeatViewHolder target = this.target;
    // unbind works only once: the target is cleared before the field, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
  }
}
