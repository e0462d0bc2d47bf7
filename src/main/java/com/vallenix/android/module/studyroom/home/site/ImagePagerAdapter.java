/*
 * Backs a horizontal pager with a site's pictures and shows each page as a playable video or a
 * still image within one shared item layout. setPictures sorts the list by display order and
 * refreshes. Each bound holder then picks its visible view by picture type. The adapter is also
 * the click listener of every holder it creates: a tap passes the holder's layout position to
 * onItemClick. onItemClick opens an image viewer route that receives only the non-video pictures.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.SitePicture;
import com.vallenix.android.videoplayer.FbVideoPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ImageLoader;
import unnamed.ItemClickListener;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.VideoPlayerListener;

public class ImagePagerAdapter extends RecyclerView.Adapter<ImagePagerAdapter.ImageOrVideoViewHolder> implements ItemClickListener {

    /**
     * Null until setPictures runs, and getItemCount reports zero while it stays null.
     */
    public List<SitePicture> pictures;

    @NonNull
    @Override
    public ImageOrVideoViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        return new ImageOrVideoViewHolder(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageOrVideoViewHolder holder, int position) {
        // The list is non-null here, because with a null list getItemCount returns zero and
        // nothing is bound.
        holder.bindPicture(pictures.get(position));
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }

    public static class ImageOrVideoViewHolder extends RecyclerView.ViewHolder {

        @BindView
        public FbVideoPlayerView video;
        @BindView
        public ImageView image;
        @BindView
        public View loading;

        /**
         * Holds the last playback position reported by the player's progress callback, and is
         * handed to setVideo on each bind. It belongs to the holder, not to a picture, so it
         * carries over when the holder is rebound to another item.
         */
        public int videoPosition;

        public ImageOrVideoViewHolder(@NonNull ViewGroup parent, ItemClickListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.studyroom_image_pager_item, parent, false));
            ButterKnife.bind(this, itemView);

            // The position is read when the tap happens, not when the holder is created, so it
            // matches the item currently shown after recycling.
            itemView.setOnClickListener(v -> {
                listener.onItemClick(getLayoutPosition(), v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        public void bindPicture(SitePicture picture) {
            // Type 2 takes the video branch, where the URL is also loaded into the player's cover
            // view. Every other type is shown as a plain image.
            if (picture.getPictureType() == 2) {
                ImageLoader.with(video).load(picture.getUrl()).into(video.getCoverView());
                video.setVideo("", picture.getUrl(), videoPosition, new VideoPlayerListener() {
                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onPlayStateChanged(boolean b) {

                    }

                    @Override
                    public void onProgress(int currentPosition, int totalDuration) {
                        // Only progress is kept; completion and play-state changes have no effect.
                        videoPosition = currentPosition;
                    }
                });
                video.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
            } else {
                ImageLoader.with(itemView).load(picture.getUrl()).into(image);
                image.setVisibility(View.VISIBLE);
                video.setVisibility(View.GONE);
                // The loading view is hidden only in the image branch; the video branch leaves its
                // visibility unchanged.
                loading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(int pos, View view) {
        if (pictures == null) {
            return;
        }
        // Videos are left out, so the viewer list holds only images. pos is remapped from the
        // adapter index to the index in that list. For pictures [image, video, image], clicking
        // index 2 gives two images and initIndex 1. A click on a video opens nothing.
        List<Object> images = new ArrayList<>();
        for (int i = 0; i < pictures.size(); i++) {
            if (pictures.get(i).getPictureType() == 2) {
                if (i == pos) {
                    return;
                }
                continue;
            }
            images.add(pictures.get(i).toImage());
            if (i == pos) {
                pos = images.size() - 1;
            }
        }
        Router router = Router.getInstance();
        Context context = view.getContext();
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.uri("/moment/images/view");
        builder.addParam("action", "save");
        builder.addParam("images", images);
        builder.addParam("initIndex", pos);
        router.open(context, builder.build());
    }

    public void setPictures(List<SitePicture> pictures) {
        this.pictures = pictures;
        if (pictures != null) {
            // Sorts the caller's own list in place, ascending: orders 3 and 1 compare as 3 - 1 =
            // 2, so the picture with order 1 comes first.
            Collections.sort(pictures, (o1, o2) -> o1.getDisplayOrder() - o2.getDisplayOrder());
        }
        // A full refresh, because the whole list may be new and reordered.
        notifyDataSetChanged();
    }
}
