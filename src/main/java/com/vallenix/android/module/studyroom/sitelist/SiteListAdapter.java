/*
 * Renders the study-site list, one row per SiteDetail, and reports a tapped row to an
 * OnSiteClickListener. The adapter keeps the user's coordinates and the listener and passes them
 * to each holder it creates. Each holder shows the site's name, address, first picture, a video
 * marker, and the distance from those coordinates to the site. Pages come through the DataLoader
 * handed to PagingAdapter. Row padding and the divider depend on the row's position and the total
 * count.
 */
package com.vallenix.android.module.studyroom.sitelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.SiteDetail;
import com.vallenix.android.module.studyroom.home.data.SitePicture;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.CommonUtils;
import unnamed.DensityUtils;
import unnamed.DistanceUtils;
import unnamed.ImageLoader;
import unnamed.PagingAdapter;

public class SiteListAdapter extends PagingAdapter<SiteDetail, SiteListAdapter.SiteItemViewHolder> {
    public double latitude;
    public double longitude;
    public OnSiteClickListener listener;

    public SiteListAdapter(DataLoader loader, double latitude, double longitude, OnSiteClickListener listener) {
        super(loader);
        this.latitude = latitude;
        this.longitude = longitude;
        this.listener = listener;
    }

    @Override
    public void onBindItemViewHolder(@NonNull SiteItemViewHolder holder, int position) {
        // The total count is passed so the holder can tell whether it is binding the last row.
        holder.bind(getItem(position), getCount());
    }

    @Override
    public SiteItemViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own copy of the coordinates when it is created, so later changes to
        // the adapter's fields only reach holders created afterwards.
        return new SiteItemViewHolder(parent, latitude, longitude, listener);
    }

    public static class SiteItemViewHolder extends RecyclerView.ViewHolder {
        public double latitude;
        public double longitude;
        /**
         * Replaced on every bind; the click listener reads it at click time, so a recycled holder
         * reports the site it currently shows.
         */
        public SiteDetail site;
        /**
         * 10dp converted to pixels per holder; all row padding below is derived from it.
         */
        public int padding = DensityUtils.dpToPx(10);
        @BindView
        public ImageView image;
        @BindView
        public ImageView videoIcon;
        @BindView
        public View divideLine;
        @BindView
        public TextView title;
        @BindView
        public TextView subtitle;
        @BindView
        public TextView action;

        public SiteItemViewHolder(@NonNull ViewGroup parent, double latitude, double longitude, OnSiteClickListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.studyroom_site_item, parent, false));
            this.latitude = latitude;
            this.longitude = longitude;
            // Fills the @BindView fields; this must happen before bind() touches any of them.
            ButterKnife.bind(this, this.itemView);

            this.itemView.setOnClickListener(view -> {
                // With a null listener a tap is only tracked and nothing is selected.
                if (listener != null) {
                    listener.onSiteSelected(site);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        public void bind(SiteDetail site, int count) {
            this.site = site;
            title.setText(site.getPlaceName());

            int position = getLayoutPosition();
            // With P = 10dp: the first row gets a top of P/2 (5dp), other rows 0; the last row
            // gets a bottom of 4P (40dp), other rows P. Three rows get tops of 5, 0 and 0dp and
            // bottoms of 10, 10 and 40dp. A single row is both first and last: top 5dp, bottom
            // 40dp.
            int top = position == 0 ? padding >> 1 : 0;
            int bottom = position == count - 1 ? padding << 2 : padding;
            itemView.setPadding(padding, top, padding, bottom);
            // INVISIBLE rather than GONE keeps the divider's space on the first row, so all rows
            // keep the same height.
            divideLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);

            subtitle.setText(site.getAddress());

            if (CommonUtils.isNotEmpty(site.getPlacePictures())) {
                // Only the first picture is loaded, whatever its type; the loop below just decides
                // whether the video icon is shown.
                ImageLoader.with(itemView)
                        .load(site.getPlacePictures().get(0).getUrl())
                        .into(image);
                // Picture type 2 marks a video
                boolean hasVideo = false;
                for (SitePicture picture : site.getPlacePictures()) {
                    if (picture.getPictureType() == 2) {
                        hasVideo = true;
                        break;
                    }
                }
                videoIcon.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            } else {
                // Clears the image left from a previous site when a recycled holder binds a site
                // with no pictures.
                image.setImageDrawable(null);
                videoIcon.setVisibility(View.GONE);
            }
            // Shows the distance between the site's coordinates and the user's coordinates stored
            // in this holder.
            action.setText(DistanceUtils.format(
                    site.getLatitude(),
                    site.getLongitude(),
                    latitude,
                    longitude));
        }
    }

    public interface OnSiteClickListener {
        void onSiteSelected(SiteDetail site);
    }
}
