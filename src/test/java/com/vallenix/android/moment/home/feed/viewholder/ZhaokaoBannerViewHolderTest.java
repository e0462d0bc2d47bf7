/*
 * Binds ZhaokaoBannerViewHolder on a bare FrameLayout, using a banner parsed from JSON and a
 * listener that records clicks by name. The tests check how the region line is built from the
 * nested regionDatas lists. They also check which text color reflects the filter flag and which
 * click reaches which callback.
 */
package com.vallenix.android.moment.home.feed.viewholder;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.moment.home.zhaokao.ZhaokaoFragment;
import com.vallenix.android.moment.home.zhaokao.data.ZhaokaoBanner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * The banner row of the recruitment feed, as the feed binds it (the feed itself is not in the first
 * commit).
 */
@RunWith(RobolectricTestRunner.class)
public class ZhaokaoBannerViewHolderTest {

    /**
     * Callback names are stored in the order they fire, so one string comparison checks both which
     * callbacks ran and in what order.
     */
    private final List<String> clicks = new ArrayList<>();
    private final ZhaokaoFragment.OnBannerClickListener listener = new ZhaokaoFragment.OnBannerClickListener() {
        @Override
        public void onDistrictClick() {
            clicks.add("district");
        }

        @Override
        public void onOtherInfoClick() {
            clicks.add("filter");
        }
    };

    private ZhaokaoBannerViewHolder bind(String banner) {
        ZhaokaoBannerViewHolder holder = new ZhaokaoBannerViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        // The holder is never attached to a RecyclerView; bindBanner alone sets up its texts,
        // colors and click handlers.
        holder.bindBanner(new Gson().fromJson(banner, ZhaokaoBanner.class), listener);
        return holder;
    }

    private static String text(ZhaokaoBannerViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLastTagOfEachRegionAndTheFilterState() {
        // The region groups are [北京, 海淀], [] and [上海]. The last name of each non-empty group is
        // taken and the names are joined with 、, giving 海淀、上海, while the empty group adds nothing.
        ZhaokaoBannerViewHolder holder = bind("{\"filter\":true,\"regionDatas\":["
                + "[{\"name\":\"北京\"},{\"name\":\"海淀\"}],[],[{\"name\":\"上海\"}]]}");

        assertEquals("海淀、上海", text(holder, R.id.region_content));
        // With filter true the filter label is #3C7CFC. The next test shows #636E92 when filter is
        // false.
        assertEquals(Color.parseColor("#3C7CFC"), ((TextView) holder.itemView.findViewById(R.id.filter_text))
                .getCurrentTextColor());

        // A click on the whole row goes to onDistrictClick, and a click on the filter container
        // goes to onOtherInfoClick.
        holder.itemView.performClick();
        holder.itemView.findViewById(R.id.filter_container).performClick();
        assertEquals("[district, filter]", clicks.toString());
    }

    @Test
    public void withoutRegionsItAsksForOne() {
        // A single region with an empty name gives no region text, so the prompt 添加报考省份 is shown
        // instead.
        ZhaokaoBannerViewHolder holder = bind("{\"filter\":false,\"regionDatas\":[[{\"name\":\"\"}]]}");

        assertEquals("添加报考省份", text(holder, R.id.region_content));
        assertEquals(Color.parseColor("#636E92"), ((TextView) holder.itemView.findViewById(R.id.filter_text))
                .getCurrentTextColor());
    }
}
