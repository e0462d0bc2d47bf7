/*
 * Adds the teacher holder's switch button, slide view and stroke overlay to the video view that
 * the seat binding already fills.
 */
package com.vallenix.android.module.zixi.gridroom.analysis;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import com.vallenix.android.module.video.view.StrokeView;
import com.vallenix.android.module.zixi.R;
import com.vallenix.android.module.zixi.gridroom.PPT;

import unnamed.Utils;

public class GridLayoutRoomAdapter$TeacherLiveViewHolder_ViewBinding extends GridLayoutRoomAdapter$SeatViewHolder_ViewBinding {

  @UiThread
  public GridLayoutRoomAdapter$TeacherLiveViewHolder_ViewBinding(GridLayoutRoomAdapter.TeacherLiveViewHolder target,
      View source) {
    super(target, source);

    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", ImageView.class);
    target.pptView = Utils.findRequiredViewAsType(source, R.id.ppt_view, "field 'pptView'", PPT.class);
    target.strokeView = Utils.findRequiredViewAsType(source, R.id.player_stroke, "field 'strokeView'", StrokeView.class);
  }
}
