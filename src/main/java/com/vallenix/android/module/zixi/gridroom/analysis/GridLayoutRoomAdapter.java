/*
 * Feeds a grid of room seats to a RecyclerView, with position 0 always the teacher tile and every
 * other position a student tile. The owner calls setRoomUsers, setEpisode and setPrefixAndVersion;
 * the last two only refresh item 0, and setUserOnline refreshes a single student row found by id.
 * TeacherLiveViewHolder switches between a live video view and a slide view with strokes, and
 * StudentLiveViewHolder shows an avatar until the first video frame arrives. Frames, mute state
 * and strokes are pushed straight into holders by code outside the adapter.
 */
package com.vallenix.android.module.zixi.gridroom.analysis;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.PrefixEpisode;
import com.vallenix.android.module.video.data.RotationBitmap;
import com.vallenix.android.module.video.data.Stroke;
import com.vallenix.android.module.video.view.StrokeView;
import com.vallenix.android.module.video.view.VideoViewNew;
import com.vallenix.android.module.zixi.R;
import com.vallenix.android.module.zixi.gridroom.PPT;
import com.vallenix.android.zixi.common.data.ZixiStudyRoom.RoomUser;
import com.joooonho.SelectableRoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import unnamed.RequestManager;
import unnamed.ScreenUtils;
import unnamed.StringUtils;

public class GridLayoutRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Episode episode;
  public List<RoomUser> roomUsers;
  @Nullable
  public View.OnClickListener clickListener;
  public String prefix;
  /**
   * Handed to the teacher holder's bind as its currentPage argument.
   */
  public int dataVersion;

  @Override
  public int getItemCount() {
    return roomUsers == null ? 0 : roomUsers.size();
  }

  /**
   * Linear scan by user id; gives -1 when the list is null or no user matches.
   */
  public int indexOfUserId(int id) {
    if (roomUsers == null) {
      return -1;
    }
    for (RoomUser user : roomUsers) {
      if (id == user.getId()) {
        return roomUsers.indexOf(user);
      }
    }
    return -1;
  }

  public void setPrefixAndVersion(String prefix, int dataVersion) {
    this.prefix = prefix;
    this.dataVersion = dataVersion;
    // Only item 0, the teacher tile, reads prefix and dataVersion, so only it is rebound.
    notifyItemChanged(0);
  }

  public void setUserOnline(int userId, boolean online) {
    int position = indexOfUserId(userId);
    if (position >= 0) {
      roomUsers.get(position).setOnline(online);
      roomUsers.get(position).setOnline(online);
      notifyItemChanged(position);
    }
  }

  public void setRoomUsers(List<RoomUser> roomUsers) {
    this.roomUsers = roomUsers;
    notifyDataSetChanged();
  }

  public void setEpisode(PrefixEpisode episode) {
    this.episode = episode;
    notifyItemChanged(0);
  }

  public GridLayoutRoomAdapter setClickListener(@Nullable View.OnClickListener clickListener) {
    this.clickListener = clickListener;
    return this;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
      int position) {
    // Position 0 always gets a TeacherLiveViewHolder, since getItemViewType and onCreateViewHolder
    // both tie type 0 to it.
    if (holder instanceof TeacherLiveViewHolder) {
      ((TeacherLiveViewHolder) holder).bind(roomUsers.get(position), episode, prefix, dataVersion);
    } else {
      ((SeatViewHolder) holder).bindUser(roomUsers.get(position));
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == 0) {
      return new TeacherLiveViewHolder(parent, clickListener);
    } else {
      return new StudentLiveViewHolder(parent, clickListener);
    }
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return position;
    } else {
      return 1;
    }
  }

  public static abstract class SeatViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.video)
    public VideoViewNew video;
    public RoomUser user;
    /**
     * True while the avatar is shown instead of video; the student holder uses it to run the
     * avatar-to-video switch only on the first frame.
     */
    public boolean showingAvatar;

    public SeatViewHolder(@NonNull View itemView, View.OnClickListener listener) {
      super(itemView);
      showingAvatar = true;
      if (listener != null) {
        itemView.setOnClickListener(listener);
      }
    }

    @CallSuper
    public void bindUser(@NonNull RoomUser user) {
      this.user = user;
    }

    public void setVideoEnabled(boolean enabled) {
      video.setRenderEnabled(enabled);
      video.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setMuteState(boolean mute) {
    }

    public abstract void renderBitmap(RotationBitmap bitmap);

    public abstract void setVideoActive(boolean active);

  }

  public static class StudentLiveViewHolder extends SeatViewHolder {

    /**
     * Hides the base class's video field; the binding assigns both fields the same view, so base
     * methods such as setVideoEnabled act on the same widget.
     */
    @BindView(R.id.video)
    public VideoViewNew video;

    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.avatar)
    public SelectableRoundedImageView avatar;
    @BindView(R.id.hint)
    public TextView hint;

    public StudentLiveViewHolder(@NonNull ViewGroup parent, View.OnClickListener listener) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.zixi_room_grid_student_item,
          parent, false), listener);
      ButterKnife.bind(this, itemView);
      ViewGroup.LayoutParams lp = itemView.getLayoutParams();
      // Three tiles fill the screen width, each at a 9:16 ratio, for example width 1080 gives 360
      // wide and 360 / 9 * 16 = 640 high.
      lp.height = (int) ((ScreenUtils.getScreenWidth() / 3f) / 9f * 16f);
      itemView.setLayoutParams(lp);
    }

    @Override
    public void setMuteState(boolean mute) {
      user.setMute(mute);
      Drawable drawable;
      if (mute) {
        drawable = itemView.getResources().getDrawable(R.drawable.zixi_audio_off_small_icon);
      } else {
        drawable = itemView.getResources().getDrawable(R.drawable.zixi_audio_icon);
      }
      // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
      // minimum size.
      drawable.setBounds((int) 0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      name.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void bindUser(RoomUser user) {
      super.bindUser(user);
      if (user.isOnline()) {
        hint.setVisibility(View.GONE);
      } else {
        hint.setVisibility(View.VISIBLE);
      }

      // Holders are recycled, so every bind goes back to avatar mode with rendering off until
      // renderBitmap shows video again.
      video.setVisibility(View.GONE);
      showingAvatar = true;
      avatar.setVisibility(View.VISIBLE);
      RequestManager.with(itemView)
          .load(user.getAvatarUrl())
          .placeholder(R.drawable.user_avatar_default)
          .error(R.drawable.user_avatar_default)
          .into(avatar);
      video.setRenderEnabled(false);
      name.setText(user.getNickName());
      setMuteState(user.isMute());
    }

    @Override
    public void renderBitmap(RotationBitmap bitmap) {
      // The first frame after avatar mode turns video on and hides the avatar and hint; later
      // frames only render.
      if (showingAvatar) {
        setVideoEnabled(true);
        showingAvatar = false;
        avatar.setVisibility(View.GONE);
        hint.setVisibility(View.GONE);
      }
      video.render(bitmap);
    }

    @Override
    public void setVideoActive(boolean active) {
      // Only the inactive case is handled here; becoming active again waits for the next
      // renderBitmap.
      if (!active) {
        showingAvatar = true;
        avatar.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
      }
    }
  }

  public static class TeacherLiveViewHolder extends SeatViewHolder {

    @BindView(R.id.switch_btn)
    public ImageView switchBtn;
    @BindView(R.id.ppt_view)
    public PPT pptView;
    @BindView(R.id.player_stroke)
    public StrokeView strokeView;

    public int currentPage;
    public boolean showingPpt = false;
    public boolean live;
    public String prefix;

    public TeacherLiveViewHolder(@NonNull ViewGroup parent, View.OnClickListener listener) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.zixi_room_grid_teacher_item,
          parent, false), listener);
      ButterKnife.bind(this, itemView);
      ViewGroup.LayoutParams lp = itemView.getLayoutParams();
      // Tile height is three quarters of the screen width, for example 1080 gives 810.
      lp.height = (int) ((ScreenUtils.getScreenWidth()) * 0.75);
      itemView.setLayoutParams(lp);

      // Each tap flips between slides and video; the slide view opens at the stored currentPage.
      switchBtn.setOnClickListener(v -> {
        showingPpt = !showingPpt;
        if (showingPpt) {
          pptView.setVisibility(View.VISIBLE);
          pptView.setCurrentPage(currentPage);
          video.setVisibility(View.GONE);
        } else {
          pptView.setVisibility(View.GONE);
          video.setVisibility(View.VISIBLE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      });
    }

    @Override
    public void renderBitmap(RotationBitmap bitmap) {
      // While slides are shown, frames are dropped so video does not cover them.
      if (showingPpt) {
        return;
      }
      setVideoActive(true);
      video.render(bitmap);
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
      // Only disabling is handled; enabling is left to setVideoActive.
      if (!enabled) {
        live = false;
        showingPpt = false;
        video.setRenderEnabled(false);
        video.setVisibility(View.GONE);

        pptView.setVisibility(View.VISIBLE);
        pptView.setCurrentPage(currentPage);
      }
    }

    @Override
    public void setVideoActive(boolean active) {
      live = active;
      // The switch button appears only when video is live and a prefix exists, because the slides
      // need a prefix to toggle to.
      if (active && hasPrefix()) {
        switchBtn.setVisibility(View.VISIBLE);
      } else {
        switchBtn.setVisibility(View.GONE);
      }

      if (active) {
        video.setVisibility(View.VISIBLE);
        video.setRenderEnabled(true);
        pptView.setVisibility(View.GONE);
      } else {
        showingPpt = false;
        video.setVisibility(View.GONE);
        video.setRenderEnabled(false);

        pptView.setVisibility(View.VISIBLE);
        pptView.setCurrentPage(currentPage);
      }
    }

    public void addStroke(Stroke stroke) {
      strokeView.addStroke(stroke);
      strokeView.invalidate();
    }

    public void clearStrokes() {
      strokeView.clearStrokes();
      strokeView.invalidate();
    }

    public final boolean hasPrefix() {
      return StringUtils.isNotEmpty(prefix);
    }

    public void setPrefix(String prefix) {
      pptView.setPrefix(prefix);
      // Shows the switch only when live, matching the rule in setVideoActive.
      if (live) {
        switchBtn.setVisibility(View.VISIBLE);
      }
      this.pptView.setCurrentPage(currentPage);
    }

    /**
     * Resets the tile to slides with no live video; the adapter passes its dataVersion as
     * currentPage.
     */
    public void bind(RoomUser user, Episode episode, String prefix,
        int currentPage) {
      super.bindUser(user);
      this.prefix = prefix;
      this.currentPage = currentPage;
      live = false;
      pptView.setVisibility(View.VISIBLE);
      pptView.setCurrentPage(this.currentPage);
      video.setVisibility(View.GONE);
      if (hasPrefix()) {
        setPrefix(prefix);
      } else if (episode != null && !showingPpt) {
        this.pptView.setEpisode(episode);
      }
      showingPpt = false;
      switchBtn.setVisibility(View.GONE);
    }

    public void setStrokes(List<Stroke> strokes) {
      strokeView.setStrokes(strokes);
      strokeView.invalidate();
    }

    public void setCurrentPage(int currentPage) {
      this.currentPage = currentPage;
      pptView.setCurrentPage(currentPage);
    }
  }
}
