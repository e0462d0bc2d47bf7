/*
 * Looks up the playback fragment's bottom bar wrapper and input wrapper in the source view after
 * the base class has bound its own fields.
 */
package com.vallenix.android.module.zixi.gridroom.analysis;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import com.vallenix.android.module.zixi.R;
import com.vallenix.android.module.zixi.gridroom.base.RoomBaseFragment_ViewBinding;

import unnamed.Utils;

public class GridLayoutPlaybackFragment_ViewBinding extends RoomBaseFragment_ViewBinding {

  @UiThread
  public GridLayoutPlaybackFragment_ViewBinding(GridLayoutPlaybackFragment target, View source) {
    super(target, source);

    // A required lookup of the wrong type or a missing id fails here, with the quoted field name
    // in the error.
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.video_bar_wrapper, "field 'bottomWrapper'", ViewGroup.class);
    target.inputWrapper = Utils.findRequiredView(source, R.id.input_wrapper, "field 'inputWrapper'");
  }
}
