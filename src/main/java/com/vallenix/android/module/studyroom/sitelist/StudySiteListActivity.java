/*
 * Lets the user pick a study site and returns its placeId to the caller. The coordinates arrive as
 * router parameters and go both to StudySiteListViewModel, which requests sites with them, and to
 * SiteListAdapter, which shows each site's distance from them. Selecting a row puts placeId into
 * the result intent, sets RESULT_OK and finishes. Unlike the order screen, it creates the view
 * model with new and calls refresh() itself after init.
 */
package com.vallenix.android.module.studyroom.sitelist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.SiteDetail;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.PagingHelper;

@Route("/studysite/list")
public class StudySiteListActivity extends BaseActivity {
    @BindView
    public ViewGroup rootContainer;
    @BindView
    public RecyclerView recyclerView;
    @BindView
    public TitleBar titleBar;
    /**
     * Filled by the router; if the request does not set them, they keep the Java default of 0.0.
     */
    @RequestParam
    public double latitude;
    @RequestParam
    public double longitude;

    public PagingHelper<SiteDetail, Integer, SiteListAdapter.SiteItemViewHolder> pagingHelper = new PagingHelper<>();
    public SiteListAdapter adapter;
    public StudySiteListViewModel viewModel;

    @Override
    public int getLayoutId() {
        return R.layout.studyroom_site_list_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pagingHelper.bindContainer(rootContainer);

        // Created directly rather than through ViewModelProviders, so each onCreate builds a new
        // instance with the current coordinates.
        viewModel = new StudySiteListViewModel(latitude, longitude);
        adapter = new SiteListAdapter(viewModel::loadItems, latitude, longitude, site -> {
            Intent intent = new Intent();
            // The caller reads the chosen site from the "placeId" extra of the result intent.
            intent.putExtra("placeId", site.getPlaceId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        pagingHelper.init(this, viewModel, adapter);
        // Explicit first load; the view model's shouldRefresh always returns false.
        pagingHelper.refresh();
    }

    @Override
    public String getPageName() {
        return "studyroom.placelist";
    }
}
