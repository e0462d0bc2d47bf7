package com.vallenix.android.moment.home.zhaokao;

import androidx.fragment.app.Fragment;

/**
 * The recruitment feed of the community. The first commit keeps only what its rows call: the
 * listener of the banner row. The feed itself is not rebuilt here.
 */
public class ZhaokaoFragment extends Fragment {

    /**
     * Hears the banner row: its regions, and its filter entry.
     */
    public interface OnBannerClickListener {
        void onDistrictClick();

        void onOtherInfoClick();
    }
}
