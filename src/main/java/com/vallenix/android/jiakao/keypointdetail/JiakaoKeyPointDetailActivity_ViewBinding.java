/*
 * Binds the video player and web view fields of the key-point screen by id, and clears them again
 * in unbind.
 */
package com.vallenix.android.jiakao.keypointdetail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.jiakao.R;
import com.vallenix.android.videoplayer.FbVideoPlayerView;
import com.vallenix.android.webview.FbWebView;

import unnamed.ViewFinder;

public class JiakaoKeyPointDetailActivity_ViewBinding implements Unbinder {
  @UiThread
  public JiakaoKeyPointDetailActivity_ViewBinding(JiakaoKeyPointDetailActivity target, View source) {
    this.target = target;
    target.videoView = ViewFinder.findRequiredViewAsType(source, R.id.video, "field 'videoView'", FbVideoPlayerView.class);
    target.webView = ViewFinder.findRequiredViewAsType(source, R.id.webview, "field 'webView'", FbWebView.class);
  }
  
  /**
   * Non-null only between construction and unbind.
   */
  public JiakaoKeyPointDetailActivity target;
  
  @Override
  public void unbind() {
    JiakaoKeyPointDetailActivity target = this.target;
    // A second unbind throws, since the target was already set to null.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared."); 
    // The target is released before its fields are nulled.
    this.target = null;
    target.videoView = null;
    target.webView = null;
  }
}
