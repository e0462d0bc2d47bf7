package com.vallenix.android.uni;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.truman.datasource.DbHelper;

import unnamed.PrefStore;

/**
 * The app. What collects data about the user starts only once the user has agreed to the privacy
 * policy: at start when agreed before, else from the launch screen's dialog.
 */
public class UniApplication extends FbApplication {

    public static UniApplication getInstance() {
        return (UniApplication) FbApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.init(this);
        DbHelper.init(this);
        if (PrefStore.get("module.account", "key_user_privacy_dialog_agreed", false)) {
            initAfterPrivacy(this);
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.getInstance();
    }

    @Override
    public void initRuntime() {
        UniRuntime.init();
    }

    public static void initAfterPrivacy(Application application) {
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(application,
                BuildConfig.UMENG_APPKEY, BuildConfig.FLAVOR_channel));
    }
}
