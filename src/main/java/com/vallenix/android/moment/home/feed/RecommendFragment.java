package com.vallenix.android.moment.home.feed;

import com.vallenix.android.common.fragment.FbFragment;

/**
 * A feed page of the discovery tab. The feed is not in the first commit: the page shows nothing,
 * so refreshing it or showing it has nothing to load.
 */
public class RecommendFragment extends FbFragment {

    public void refresh() {
    }

    public void onSelected() {
    }
}
