/*
 * Fills TitleComponent's six view fields from the source view by id, using the typed lookup for
 * the button and the two text views and the plain lookup for the three fields declared as View.
 * The string passed with each lookup names the field it fills. unbind is empty, so the fields are
 * not cleared.
 */
package com.vallenix.android.zixi.bszx.room;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.ui.RoundCornerButton;
import com.vallenix.android.zixi.bszx.R;

import unnamed.ViewFinder;

public class TitleComponent_ViewBinding implements Unbinder {
  @UiThread
  public TitleComponent_ViewBinding(TitleComponent target, View source) {
    target.titleBgView = ViewFinder.requireViewAsType(source, R.id.room_title_bg, "field 'titleBgView'", RoundCornerButton.class);
    target.titleView = ViewFinder.requireViewAsType(source, R.id.room_title, "field 'titleView'", TextView.class);
    target.timeView = ViewFinder.requireViewAsType(source, R.id.room_time, "field 'timeView'", TextView.class);
    target.closeView = ViewFinder.requireView(source, R.id.room_close, "field 'closeView'");
    target.stepArea = ViewFinder.requireView(source, R.id.room_step_area, "field 'stepArea'");
    target.stepBtn = ViewFinder.requireView(source, R.id.room_step_bg, "field 'stepBtn'");
  }

  @Override
  public void unbind() {
  }

}
