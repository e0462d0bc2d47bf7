package com.vallenix.android.uni.delegate.context;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.fragment.dialog.ForceUpdateDialogFragment;
import com.vallenix.android.uni.logic.CourseManager;

/**
 * The context delegate of home: home hears the course loads while it lives, can send the user
 * to rate the app, and can force an update.
 */
public class HomeActivityDelegate extends BaseActivityDelegate {

    public <T extends FbActivity & CourseManager.OnCourseLoadedListener> HomeActivityDelegate(final T activity) {
        super(activity);
        CourseManager.getInstance().addListener(activity);
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    CourseManager.getInstance().removeListener(activity);
                }
            }
        });
    }

    public CourseManager getCourseManager() {
        return CourseManager.getInstance();
    }

    /**
     * Opens this app's page in the app store.
     */
    public void showRateDialog() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName()));
        try {
            getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            L.e(this, e);
        }
    }

    public void forceUpdate() {
        showDialog(ForceUpdateDialogFragment.class);
    }
}
