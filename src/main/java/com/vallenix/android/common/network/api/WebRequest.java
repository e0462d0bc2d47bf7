/*
 * Runs a group of AbstractApi calls together and counts them down, telling the
 * WebRequestEmptyCallback once the last one finishes.
 */
package com.vallenix.android.common.network.api;

import android.app.Activity;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.api.callback.DefaultApiCallback;
import com.vallenix.android.common.network.api.callback.WebRequestEmptyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Calls that belong together. Each call that has a kept result shows it at once; then all calls
 * run, under one progress dialog when some had nothing kept, and the callback hears when all are
 * done.
 */
public class WebRequest {

    private final WebRequestEmptyCallback callback;
    private final List<AbstractApi> apis = new ArrayList<AbstractApi>();
    /**
     * Calls still outstanding; it is only changed in onFinish, which AbstractApi posts to the main
     * thread.
     */
    private int running;

    public WebRequest(WebRequestEmptyCallback callback) {
        this.callback = callback;
    }

    public WebRequest addApi(AbstractApi api) {
        apis.add(api);
        return this;
    }

    protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void call(Activity activity) {
        boolean allCached = true;
        for (AbstractApi api : apis) {
            Object cached = api.getCachedResult();
            if (cached == null) {
                allCached = false;
            } else {
                // A kept result goes to onSuccess at once, on the calling thread; the api still
                // runs, so its onSuccess runs again with the fresh answer.
                api.onSuccess(cached);
            }
        }
        Class<? extends FbProgressDialogFragment> dialogClass = getLoadingDialogClass();
        // No dialog is shown when every call had a kept result, because each call has already had
        // a result delivered.
        if (!allCached && dialogClass != null && activity instanceof FbActivity) {
            ((FbActivity) activity).getContextDelegate().showDialog(dialogClass);
        }
        running = apis.size();
        for (AbstractApi api : apis) {
            // Replaces any callback the api carried, so that callback hears nothing; overrides in
            // the api's own class still run.
            api.setCallback(new DefaultApiCallback() {
                @Override
                public void onFinish() {
                    // With no apis added, running starts at 0, no onFinish ever runs, and the
                    // callback is never told.
                    if (--running == 0 && callback != null) {
                        callback.onFinish();
                    }
                }
            });
            api.call(activity);
        }
    }
}
