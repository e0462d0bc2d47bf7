package unnamed;

import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.util.L;

/**
 * Loads a screen's data through a loader: what getCachedData gives is displayed at once, then
 * fetchData runs off the main thread, and its result goes to setupData and is displayed. A fetch
 * that throws (or gives nothing) leaves the data as it was. onLoadStart and onLoadFinish wrap
 * the fetch; by default they show and dismiss the loadingDataDialogClass dialog, if any.
 */
public abstract class NetRequestLoaderCallback<T> implements LoaderManager.LoaderCallbacks<T> {

    public abstract T getCachedData();

    public abstract void setupData(T result);

    /**
     * Runs off the main thread.
     */
    public abstract T fetchData() throws Exception;

    public abstract DialogManager dialogManager();

    public abstract void displayData();

    public Class<? extends FbDialogFragment> loadingDataDialogClass() {
        return null;
    }

    public void onLoadStart() {
        if (loadingDataDialogClass() != null) {
            dialogManager().show(loadingDataDialogClass());
        }
    }

    public void onLoadFinish(boolean success) {
        if (loadingDataDialogClass() != null) {
            dialogManager().dismiss(loadingDataDialogClass());
        }
    }

    @Override
    public Loader<T> onCreateLoader(int id, Bundle args) {
        if (getCachedData() != null) {
            displayData();
        }
        onLoadStart();
        return new FetchLoader<T>(this);
    }

    @Override
    public void onLoadFinished(Loader<T> loader, T data) {
        if (data != null) {
            setupData(data);
            displayData();
        }
        onLoadFinish(data != null);
    }

    @Override
    public void onLoaderReset(Loader<T> loader) {
    }

    private static class FetchLoader<T> extends AsyncTaskLoader<T> {

        private final NetRequestLoaderCallback<T> callback;
        private boolean loaded;
        private T result;

        FetchLoader(NetRequestLoaderCallback<T> callback) {
            super(FbAppConfig.getInstance());
            this.callback = callback;
        }

        @Override
        protected void onStartLoading() {
            if (loaded) {
                deliverResult(result);
            } else {
                forceLoad();
            }
        }

        @Override
        public T loadInBackground() {
            try {
                return callback.fetchData();
            } catch (Exception e) {
                L.e(this, e);
                return null;
            }
        }

        @Override
        public void deliverResult(T data) {
            loaded = true;
            result = data;
            super.deliverResult(data);
        }
    }
}
