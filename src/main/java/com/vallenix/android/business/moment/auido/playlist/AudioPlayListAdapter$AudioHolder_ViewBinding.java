/*
 * Looks up the six views of an audio play-list row in the given root view and stores each in the
 * holder's matching field, using required lookups that fail if a view is missing. unbind does
 * nothing, so the holder keeps these references.
 */
package com.vallenix.android.business.moment.auido.playlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.business.moment.R;
import com.opensource.svgaplayer.SVGAImageView;

import unnamed.ViewFinder;

public class AudioPlayListAdapter$AudioHolder_ViewBinding implements Unbinder {
  @UiThread
  public AudioPlayListAdapter$AudioHolder_ViewBinding(AudioPlayListAdapter.AudioHolder target,
      View source) {
    target.audioPlayAnim = ViewFinder.findRequiredViewAsType(source, R.id.audio_play_anim, "field 'audioPlayAnim'", SVGAImageView.class);
    target.audioTitle = ViewFinder.findRequiredViewAsType(source, R.id.audio_title, "field 'audioTitle'", TextView.class);
    target.audioDuring = ViewFinder.findRequiredViewAsType(source, R.id.audio_during, "field 'audioDuring'", TextView.class);
    target.readStatus = ViewFinder.findRequiredViewAsType(source, R.id.read_status, "field 'readStatus'", TextView.class);
    // bodyLayout and deletePlayItem are kept as plain View because the adapter only sets click
    // listeners on them.
    target.bodyLayout = ViewFinder.findRequiredView(source, R.id.bodyLayout, "field 'bodyLayout'");
    target.deletePlayItem = ViewFinder.findRequiredView(source, R.id.delete_play_item, "field 'deletePlayItem'");
  }

  @CallSuper
  @Override
  public void unbind() {
  }
}
