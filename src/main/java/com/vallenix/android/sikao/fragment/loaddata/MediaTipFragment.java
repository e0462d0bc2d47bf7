/*
 * Shows one tip through the LoadDataFragment hooks. preloadDataFromCache offers the tip last kept
 * in the preference store, and getApi builds a GetTipApi request for a fresh one. saveDataToCache
 * writes a loaded tip back to that same preference slot, and renderViews draws its content into
 * the UBB view. applyTheme adds the dialog-style background to the container.
 */
package com.vallenix.android.sikao.fragment.loaddata;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.network.api.IServerApi;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.sikao.R;
import com.vallenix.android.sikao.api.sikao.GetTipApi;
import com.vallenix.android.sikao.data.sikao.Tip;
import com.vallenix.android.uni.ui.UniUbbView;

public class MediaTipFragment extends LoadDataFragment<Tip> {

    @ViewId(R.id.container_bg)
    private View containerBg;

    @ViewId(R.id.ubb_content)
    private UniUbbView contentView;

    @Override
    protected int beforeLoadData() {
        // No arguments to read, so this always returns 0, the same value TagFragment returns once
        // its argument parses.
        return 0;
    }

    @Override
    protected void inflateContent(LayoutInflater inflater, ViewGroup contentContainer) {
        inflater.inflate(R.layout.fragment_media_tip, contentContainer, true);
    }

    @Override
    protected int getLoaderId() {
        return 10;
    }

    @Override
    protected IServerApi<Tip> getApi() {
        return new GetTipApi(40002);
    }

    @Override
    protected Tip preloadDataFromCache() {
        // Reads the slot that saveDataToCache writes, so the last tip fetched is available when
        // the fragment opens again.
        return getDataSource().getPrefStore().getSikaoMediaTip();
    }

    @Override
    protected void saveDataToCache(Tip data) {
        getDataSource().getPrefStore().setSikaoMediaTip(data);
    }

    @Override
    protected void renderViews(Tip data) {
        // Renders with the course set id from AppConfig, not a single course id as TagFragment
        // does.
        contentView.render(AppConfig.getInstance().getCourseSetId(), data.getContent());
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundDrawable(getFbActivity(), containerBg, R.drawable.shape_dialog_bg_noborder);
    }
}
