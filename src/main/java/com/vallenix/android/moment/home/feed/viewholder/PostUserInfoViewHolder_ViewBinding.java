/*
 * Binds the views of a PostUserInfoViewHolder by resource id. The constructor looks up each
 * required view in the source view and stores it in the holder's field, cast to the given class
 * where one is passed. The avatar, name, time, follow button and auth list get typed views; the
 * feedback and one2one booking views stay plain Views. unbind nulls every field it set and must
 * follow the constructor exactly once.
 */
package com.vallenix.android.moment.home.feed.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.moment.ui.FollowButton;

import unnamed.R;
import unnamed.ViewFinder;

public class PostUserInfoViewHolder_ViewBinding implements Unbinder {
  private PostUserInfoViewHolder target;

  public PostUserInfoViewHolder_ViewBinding(PostUserInfoViewHolder target, View source) {
    this.target = target;

    target.avatarView = ViewFinder.findRequiredViewAs(source, R.id.avatar, "field 'avatarView'", ImageView.class);
    target.vipIcon = ViewFinder.findRequiredViewAs(source, R.id.vip_icon, "field 'vipIcon'", ImageView.class);
    target.nameView = ViewFinder.findRequiredViewAs(source, R.id.name, "field 'nameView'", TextView.class);
    target.feedbackView = ViewFinder.findRequiredView(source, R.id.feedback, "field 'feedbackView'");
    target.timeView = ViewFinder.findRequiredViewAs(source, R.id.time, "field 'timeView'", TextView.class);
    target.followButton = ViewFinder.findRequiredViewAs(source, R.id.follow_button, "field 'followButton'", FollowButton.class);
    target.one2oneBookingView = ViewFinder.findRequiredView(source, R.id.one2one_booking, "field 'one2oneBookingView'");
    target.authListView = ViewFinder.findRequiredViewAs(source, R.id.auth_list, "field 'authListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PostUserInfoViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any later unbind call fails fast at the check
    // above.
    this.target = null;

    target.avatarView = null;
    target.vipIcon = null;
    target.nameView = null;
    target.feedbackView = null;
    target.timeView = null;
    target.followButton = null;
    target.one2oneBookingView = null;
    target.authListView = null;
  }
}
