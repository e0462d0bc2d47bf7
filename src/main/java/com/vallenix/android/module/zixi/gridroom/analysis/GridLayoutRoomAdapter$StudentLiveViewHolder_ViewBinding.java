/*
 * Extends the seat binding to also fill the student holder's name, avatar and hint views from the
 * same item view.
 */
package com.vallenix.android.module.zixi.gridroom.analysis;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import com.vallenix.android.module.video.view.VideoViewNew;
import com.vallenix.android.module.zixi.R;
import com.joooonho.SelectableRoundedImageView;

import unnamed.Utils;

public class GridLayoutRoomAdapter$StudentLiveViewHolder_ViewBinding extends GridLayoutRoomAdapter$SeatViewHolder_ViewBinding {

  @UiThread
  public GridLayoutRoomAdapter$StudentLiveViewHolder_ViewBinding(GridLayoutRoomAdapter.StudentLiveViewHolder target,
      View source) {
    super(target, source);

    // The student holder declares its own video field that hides the base one, so both fields are
    // pointed at the same R.id.video view.
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoViewNew.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SelectableRoundedImageView.class);
    target.hint = Utils.findRequiredViewAsType(source, R.id.hint, "field 'hint'", TextView.class);
  }
}
