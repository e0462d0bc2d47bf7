package com.vallenix.android.moment.home.zhaokao;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * The recruitment feed of the community. The first commit keeps only what its rows call: the
 * listener of the banner row. The feed itself is not rebuilt here.
 */
public class ZhaokaoFragment extends FbFragment {

    /**
     * Hears the banner row: its regions, and its filter entry.
     */
    public interface OnBannerClickListener {
        void onDistrictClick();

        void onOtherInfoClick();
    }
}
