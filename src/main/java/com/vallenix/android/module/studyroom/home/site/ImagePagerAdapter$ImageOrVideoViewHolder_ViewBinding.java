/*
 * Looks up the video player, the image view and the loading view by resource id and assigns them
 * to the holder's public fields, using the required-view lookups with each field's name as its
 * description.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.videoplayer.FbVideoPlayerView;

import unnamed.ViewBindingUtils;

public class ImagePagerAdapter$ImageOrVideoViewHolder_ViewBinding implements Unbinder {
  @UiThread
  public ImagePagerAdapter$ImageOrVideoViewHolder_ViewBinding(ImagePagerAdapter.ImageOrVideoViewHolder target,
      View source) {
    target.video = ViewBindingUtils.findRequiredViewAsType(source, R.id.video, "field 'video'", FbVideoPlayerView.class);
    target.image = ViewBindingUtils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.loading = ViewBindingUtils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  /**
   * Nothing is cleared here, so the holder keeps its view references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
