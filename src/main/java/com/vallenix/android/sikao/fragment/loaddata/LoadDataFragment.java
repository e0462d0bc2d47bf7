/*
 * Drives a fragment's content through a loader: the subclass fills a FrameLayout, its views are
 * injected and themed, and the loader callback then keeps the latest data in a field shared
 * between its steps.
 */
package com.vallenix.android.sikao.fragment.loaddata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.loader.app.LoaderManager;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.common.network.api.IServerApi;
import com.vallenix.android.common.theme.ThemePlugin;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.sikao.R;
import com.vallenix.android.uni.datasource.DataSource;

import unnamed.NetRequestLoaderCallback;

/**
 * A fragment that shows data of the server: inflateContent makes its view, whose @ViewId fields
 * are filled before applyTheme. Unless beforeLoadData refuses (not 0), a loader shows what
 * preloadDataFromCache gives, then calls getApi, keeps the answer with saveDataToCache and shows
 * it with renderViews. A failed call leaves the view as it was and shows a toast.
 */
public abstract class LoadDataFragment<T> extends FbFragment {

    /**
     * Written both by the cache preload and by the network result, and read by displayData, so
     * renderViews shows whichever came last.
     */
    private T data;

    /**
     * Any non-zero result skips starting the loader entirely, so no cache preload, fetch or render
     * happens.
     */
    protected abstract int beforeLoadData();

    protected abstract void inflateContent(LayoutInflater inflater, ViewGroup contentContainer);

    protected abstract int getLoaderId();

    protected abstract IServerApi<T> getApi();

    protected abstract T preloadDataFromCache();

    protected abstract void saveDataToCache(T data);

    protected abstract void renderViews(T data);

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout contentContainer = new FrameLayout(inflater.getContext());
        inflateContent(inflater, contentContainer);
        // Injection must follow inflateContent, since the @ViewId fields are looked up in the
        // container it fills, and must come before applyTheme, which can then use them.
        Injector.inject(this, contentContainer);
        applyTheme();
        return contentContainer;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (beforeLoadData() != 0) {
            return;
        }
        // initLoader with an id already in use reuses that loader, so the id from getLoaderId has
        // to differ from the ids of this fragment's other loaders.
        LoaderManager.getInstance(this).initLoader(getLoaderId(), null, new NetRequestLoaderCallback<T>() {
            @Override
            public T getCachedData() {
                data = preloadDataFromCache();
                return data;
            }

            @Override
            public void setupData(T result) {
                // The fresh result replaces whatever the cache preload put in data before it is
                // saved, so displayData renders the network answer.
                data = result;
                saveDataToCache(result);
            }

            @Override
            public T fetchData() throws Exception {
                // Calls the API synchronously as part of the loader's work, passing the hosting
                // activity.
                return getApi().syncCall(getActivity());
            }

            @Override
            public DialogManager dialogManager() {
                return getDialogManager();
            }

            @Override
            public void displayData() {
                renderViews(data);
            }

            @Override
            public void onLoadFinish(boolean success) {
                super.onLoadFinish(success);
                if (!success) {
                    UIUtils.toast(getFbActivity(), R.string.tip_load_failed_network_error);
                }
            }
        });
    }

    public void applyTheme() {
    }

    protected ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected DataSource getDataSource() {
        return DataSource.getInstance();
    }
}
