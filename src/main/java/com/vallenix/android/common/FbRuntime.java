/*
 * Holds app-wide runtime state: the activity in front, a Handler for posting work to the UI, and
 * the timestamp used to throttle toasts. Subclasses supply login state, and the single instance is
 * reached through getInstance, which asks FbApplication to create it. Network layers call the
 * onNetwork and onHttp hooks, which turn failures into toasts or, for 401, into a logout and a
 * jump to the login screen. Client-update checks read and write timestamps and the last
 * VersionInfo in the data source's pref store, broadcast results locally, and raise a notification
 * at most once every ten days.
 */
package com.vallenix.android.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.broadcast.intent.ForceUpdatedIntent;
import com.vallenix.android.common.broadcast.intent.StartUpdateClientIntent;
import com.vallenix.android.common.broadcast.intent.VersionUpdatedIntent;
import com.vallenix.android.common.constant.FbConstHelper;
import com.vallenix.android.common.data.VersionInfo;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.GetVersionInfoApi;
import com.vallenix.android.common.singleton.FbSingletonFactory;
import com.vallenix.android.common.util.FbActivityUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.NotificationUtils;
import com.vallenix.android.common.util.UIUtils;

import java.util.Calendar;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class FbRuntime {
    /**
     * Assigned by subclasses; getInstance returns whatever it holds.
     */
    protected static FbRuntime me;
    private FbActivity currentActivity;
    /**
     * Created whenever an activity is set and dropped when it is cleared, so posting works only
     * while an activity is current.
     */
    private Handler uiHandler;
    private long lastTimeToast;
    private static final long TOAST_INTERVAL = 2000;

    /**
     * Checks me again inside the lock, so two first callers do not both run initRuntime when the
     * first call assigns me.
     */
    public static FbRuntime getInstance() {
        if (null == me) {
            synchronized (FbRuntime.class) {
                if (null == me) {
                    FbApplication.getInstance().initRuntime();
                }
            }
        }
        return me;
    }

    public void setCurrentActivity(FbActivity activity) {
        this.currentActivity = activity;
        if (activity != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, normally the main thread.
            uiHandler = new Handler();
        } else {
            uiHandler = null;
        }
    }

    public FbActivity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isCurrentlyForeground() {
        return currentActivity != null && !currentActivity.isPaused();
    }

    public abstract String getLoginUserIdentity();

    public boolean isInHomeActivity() {
        FbActivity activity = getCurrentActivity();
        return activity != null && FbAppConfig.getInstance().getHomeActivityClass().isInstance(activity);
    }

    public abstract boolean isUserLogin();

    protected FbRuntime() {
    }

    /**
     * Returns false and drops the runnable when no activity is current, so callers must check the
     * result if the work matters.
     */
    public boolean postRunnable(Runnable runnable) {
        boolean didRun;
        if (uiHandler != null) {
            uiHandler.post(runnable);
            didRun = true;
        } else {
            didRun = false;
        }
        return didRun;
    }

    public boolean postRunnableDelayed(Runnable runnable, long delayMillis) {
        boolean didRun;
        if (uiHandler != null) {
            uiHandler.postDelayed(runnable, delayMillis);
            didRun = true;
        } else {
            didRun = false;
        }
        return didRun;
    }


    public void updateClient() {
        VersionInfo versionInfo = getDataSource().getPrefStore().getVersionInfo();
        if (versionInfo != null) {
            FbActivityUtils.openBrowser(getCurrentActivity(), versionInfo.getUrl());
            LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new StartUpdateClientIntent().getWrappedIntent());
        }
    }

    /**
     * Clears the stored VersionInfo, so the next checkClientUpdate runs regardless of the one-day
     * interval.
     */
    public void forceUpdateClient(String url) {
        FbActivityUtils.openBrowser(getCurrentActivity(), url);
        getDataSource().getPrefStore().setVersionInfo(null);
        LocalBroadcastManager.getInstance(getApp()).sendBroadcast(new StartUpdateClientIntent().getWrappedIntent());
    }

    public void checkClientUpdate() {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23, so the test below passes from 9:00 through 22:59.
        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        //只在 9 点 至 22 点之间检查客户端更新
        if (hour_of_day > 8 && hour_of_day < 23) {
            // The interval below is 1000*3600*24 = 86,400,000 ms, one day. A missing VersionInfo
            // forces a check sooner than that.
            long now = System.currentTimeMillis();
            long lastTimeCheckVersion = getDataSource().getPrefStore().getLastTimeCheckClientUpdate();
            VersionInfo versionInfo = getDataSource().getPrefStore().getVersionInfo();
            //间隔为 1 天，或则版本信息为空时进行检查
            if (now - lastTimeCheckVersion > 1000l * 3600l * 24l || versionInfo == null) {
                GetVersionInfoApi api = new GetVersionInfoApi() {
                    @Override
                    protected void onSuccess(VersionInfo versionInfo) {
                        // An unsupported version takes precedence. It only broadcasts the force
                        // update, with no notification, even if a newer version exists.
                        if (!versionInfo.isSupported()) {
                            //强制更新版本
                            ForceUpdatedIntent forceUpdatedIntent = new ForceUpdatedIntent();
                            LocalBroadcastManager.getInstance(FbApplication.getInstance())
                                    .sendBroadcast(forceUpdatedIntent.getWrappedIntent());

                        } else if (versionInfo.hasNewVersion()) {
                            //后台有新版本更新
                            VersionUpdatedIntent versionUpdatedIntent = new VersionUpdatedIntent();
                            LocalBroadcastManager.getInstance(FbApplication.getInstance())
                                    .sendBroadcast(versionUpdatedIntent.getWrappedIntent());

                            // Uses the VersionInfo stored in the pref store, which afterDecode
                            // writes, and is further limited to once per ten days.
                            showClientUpdateNotification();
                        }

                    }

                    @Override
                    protected void onFailed(ApiException exception) {
                        L.e(this, exception);
                    }

                    @Override
                    protected void afterDecode(VersionInfo result) {
                        // Only this hook records the check time, so calls that never decode leave
                        // the timestamp unchanged and the next call checks again.
                        getDataSource().getPrefStore().setVersionInfo(result);
                        getDataSource().getPrefStore().setLastTimeCheckClientUpdate(System.currentTimeMillis());
                    }
                };
                api.call(null);
            }
        }
    }

    public void showClientUpdateNotification() {
        long now = System.currentTimeMillis();
        long lastTimeCheckVersion = getDataSource().getPrefStore().getLastTimeShowUpdateNotification();
        // 1000*3600*24*10 = 864,000,000 ms, ten days.
        if (now - lastTimeCheckVersion > 1000l * 3600l * 24l * 10) {
            VersionInfo versionInfo = getDataSource().getPrefStore().getVersionInfo();
            if (versionInfo != null) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(versionInfo.getUrl()));
                String subTitle = getString(FbConstHelper.getUIConst().notificationTextNewVersion(versionInfo.isSupported()));

                // The notification opens the version URL through ACTION_VIEW. The show time is
                // stored only after it is posted, and nothing is recorded when VersionInfo is
                // missing.
                NotificationUtils.showNotification(getApp(), 1,
                        new Intent[]{intent}, FbConstHelper.getUIConst().getDefaultNotificationTitle(), subTitle);
                getDataSource().getPrefStore().setLastTimeShowUpdateNotification(now);
            }
        }
    }

    public void onNetworkStateChanged() {
        DeviceConfig.getInstance().initNetworkInfo();
        // Update checks follow network changes only for logged-in users, and they still obey the
        // hour window and the interval.
        if (getInstance().isUserLogin()) {
            checkClientUpdate();
        }
    }

    public void onNetworkNotAvailable() {
        toast(R.string.network_not_available);
    }

    public void onRequestTimeout() {
        toast(R.string.tip_load_failed_network_error);
    }

    public void onHttpStatusCodeError(HttpStatusException exception) {
        int statusCode = exception.getStatusCode();

        // Example: 401 logs out and opens the login activity, with a toast unless that activity is
        // already current. 503 gives the server-error toast. 404 gives a toast containing the code
        // when isNotOnline is true, and the generic network toast otherwise.
        if (statusCode == 401) {
            if (!FbAppConfig.getInstance().getLoginActivityClass().isInstance(currentActivity)) {
                L.e(this, "authentication failed: " + statusCode);
                toast(R.string.authentication_failed);
            }
            FbSingletonFactory.getInstance().getUserLogic().logout();
            FbActivityUtils.startActivity(currentActivity, FbAppConfig.getInstance().getLoginActivityClass());
        } else if (statusCode >= 500 && statusCode < 600) {
            toast(R.string.tip_load_failed_server_error);
        } else if (FbAppConfig.getInstance().isNotOnline()) {
            toast(String.format(getString(R.string.network_error_with_status_code), statusCode));
        } else {
            toast(R.string.tip_load_failed_network_error);
        }
    }

    public void onHttpFail(String url) {
        // do nothing
    }

    public void onHttpPreProcess(HttpUriRequest request) {
        // do nothing
    }

    private void toast(String text) {
        // Toasts are shown only while an activity is in the foreground and only from the main
        // thread; all others are dropped. Example with TOAST_INTERVAL 2000: after a toast shown at
        // t, one at t+1500 is dropped without resetting the timer, and one at t+2500 shows.
        if (isCurrentlyForeground() && Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            long now = System.currentTimeMillis();
            if (now - lastTimeToast > TOAST_INTERVAL) {
                UIUtils.toast(text);
                lastTimeToast = now;
            }
        }
    }

    private void toast(int resId) {
        toast(getString(resId));
    }

    private String getString(int resId) {
        return getApp().getString(resId);
    }

    private FbApplication getApp() {
        return FbApplication.getInstance();
    }

    private FbDataSource getDataSource() {
        return FbDataSource.getInstance();
    }
}
