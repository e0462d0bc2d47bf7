/*
 * Shows a banner row holding the joined names of the user's regions and a filter control. The icon
 * and text colour of that control show whether a filter is active. bindBanner fills the views and
 * wires two clicks: the whole item goes to the district handler and the filter container to the
 * other-info handler. Each handler calls the optional listener and then always logs a tracker
 * event. joinRegionNames turns the nested tag lists into display text, with a placeholder prompt
 * when nothing usable is present.
 */
package com.vallenix.android.moment.home.feed.viewholder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.home.zhaokao.ZhaokaoFragment;
import com.vallenix.android.moment.home.zhaokao.data.ArticleTag;
import com.vallenix.android.moment.home.zhaokao.data.ZhaokaoBanner;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;
import unnamed.R;
import unnamed.StringUtils;
import unnamed.Tracker;

public class ZhaokaoBannerViewHolder extends RecyclerView.ViewHolder {
    @BindView
    TextView regionContentView;
    @BindView
    ViewGroup filterContainer;
    @BindView
    ImageView filterIconView;
    @BindView
    TextView filterTextView;

    public ZhaokaoBannerViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, so the RecyclerView attaches the row itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_zhaokao_banner, parent, false));
    }

    public ZhaokaoBannerViewHolder(View itemView) {
        super(itemView);
        // Runs after super so itemView exists; it fills the @BindView fields that bindBanner
        // reads.
        ButterKnife.bind(this, itemView);
    }

    public void bindBanner(ZhaokaoBanner banner, ZhaokaoFragment.OnBannerClickListener listener) {
        regionContentView.setText(joinRegionNames(banner.getRegionDatas()));
        filterIconView.setImageResource(banner.isFilter() ? R.drawable.moment_zhaokao_filter_selected : R.drawable.moment_zhaokao_filter);
        filterTextView.setTextColor(Color.parseColor(banner.isFilter() ? "#3C7CFC" : "#636E92"));
        // Listeners are replaced on every bind, so a recycled holder always calls the listener
        // passed most recently.
        itemView.setOnClickListener(v -> onDistrictClick(listener, v));
        filterContainer.setOnClickListener(v -> onOtherInfoClick(listener, v));
    }

    private void onDistrictClick(ZhaokaoFragment.OnBannerClickListener listener, View v) {
        if (listener != null) {
            listener.onDistrictClick();
        }
        // The event is logged even when no listener was given.
        Tracker.getInstance().logEvent(itemView, "recruit.district");
    }

    private void onOtherInfoClick(ZhaokaoFragment.OnBannerClickListener listener, View v) {
        if (listener != null) {
            listener.onOtherInfoClick();
        }
        Tracker.getInstance().logEvent(itemView, "recruit.otherinfo");
    }

    /**
     * Takes the last tag of each group, skipping empty groups and null or nameless last tags, and
     * joins the names with the ideographic comma; e.g. [[A, B], [], [C, D]] gives "B、D".
     */
    public String joinRegionNames(List<List<ArticleTag>> regionDatas) {
        if (CollectionUtils.isEmpty(regionDatas)) {
            return "添加报考省份";
        }

        List<String> regionNames = new ArrayList<>();
        for (List<ArticleTag> regionData : regionDatas) {
            if (CollectionUtils.isEmpty(regionData)) {
                continue;
            }
            // 取每组中的最后一个标签名称
            ArticleTag lastTag = regionData.get(regionData.size() - 1);
            if (lastTag == null || StringUtils.isEmpty(lastTag.getName())) {
                continue;
            }
            regionNames.add(lastTag.getName());
        }

        String regionNamesJoined = StringUtils.join(regionNames, "、");
        // The join is empty when every group was skipped, so the placeholder prompt is shown, the
        // same as for null or empty input.
        if (StringUtils.isEmpty(regionNamesJoined)) {
            regionNamesJoined = "添加报考省份";
        }
        return regionNamesJoined;
    }
}
