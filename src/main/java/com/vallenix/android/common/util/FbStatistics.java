/*
 * Records usage statistics. Page views, API calls, registration, vendor and user-info events all
 * go through logEvent or the time-event methods, which prefix the category with the subclass's
 * course set through getCategory. logEvent hands the prefixed category, key and label to L.d.
 * FbPrefStore holds the shared state: the last vendor logged and the time of the last user-info
 * report, so those events are not repeated.
 */
package com.vallenix.android.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.dataSource.FbPrefStore;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * <code>FbStatistics</code> 统计的基类
 */
public abstract class FbStatistics {

    private Context context;

    protected FbStatistics(Context context) {
        // Keeps the application context rather than the given one, so a long-lived instance does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public void startPageView(FbActivity activity) {
        // The label is the activity's simple class name, so page views are grouped per activity
        // class.
        startTimeEvent(FbStatCategory.PAGE_VIEW, FbStatCategory.ACTIVITY,
                activity.getClass().getSimpleName());
    }

    public void finishPageView(FbActivity activity) {
        // Passes 0, adding no extra milliseconds to the duration.
        finishTimeEvent(FbStatCategory.PAGE_VIEW, FbStatCategory.ACTIVITY,
                activity.getClass().getSimpleName(), 0);
    }

    public void startApiCall(String apiName) {
        // TextUtils.isEmpty also treats null as empty, so a null or empty name goes to L.e and no
        // time event is started.
        if (TextUtils.isEmpty(apiName)) {
            L.e(this, "start apiName is empty");
        } else {
            startTimeEvent(FbStatCategory.API, FbStatPage.ACTION_API_CALL, apiName);
        }
    }

    public void finishApiCall(String apiName, long addMs) {
        if (TextUtils.isEmpty(apiName)) {
            L.e(this, "finish apiName is empty");
        } else {
            finishTimeEvent(FbStatCategory.API, FbStatPage.ACTION_API_CALL, apiName, addMs);
        }
    }

    protected void startTimeEvent(String eventId, String category, String label) {
        eventId = getCategory(eventId);
        Properties prop = new Properties();
        prop.setProperty(category, label);
    }

    protected void finishTimeEvent(String eventId, String key, String label, long durationMs) {
        eventId = getCategory(eventId);
        Properties prop = new Properties();
        prop.setProperty(key, label);
    }

    public void logError(Throwable error, String extraInfo) {
        if (!TextUtils.isEmpty(extraInfo)) {
            String dummpError = ExceptionUtils.dump(error);
            if (StringUtils.isNotBlank(extraInfo)) {
                extraInfo = extraInfo.trim() + "\n" + dummpError;
            }
        }
    }

    public void logError(String errorName, String extraInfo) {
        if (!TextUtils.isEmpty(extraInfo)) {
            // The trimmed extra info is joined to the name with a single space, and only when it
            // is non-empty.
            errorName = errorName + " " + extraInfo.trim();
        }
    }

    public void logRegister(boolean isSso) {
        // The label is "sso" for single sign-on, otherwise "vallenix".
        logEvent(FbStatCategory.FROM, FbStatPage.REGISTER, isSso ? "sso" : "vallenix");
    }

    public void logVendorLogin() {
        FbPrefStore preference = FbDataSource.getInstance().getPrefStore();
        String vendor = FbAppConfig.getInstance().getVendor();
        logEvent(FbStatCategory.VENDOR, FbStatPage.VENDOR_ACTIVE, vendor);
        String vendorLogged = preference.getVendorLoginForStatistics();
        // Vendor activity is logged on every call, but the VENDOR event only when the stored
        // vendor is missing or differs. The current vendor is then saved, so the next call with
        // the same vendor skips it.
        if (vendorLogged == null || !vendorLogged.equals(vendor)) {
            logEvent(FbStatCategory.VENDOR, FbStatPage.VENDOR, vendor);
            preference.setVendorLoginForStatistics(vendor);
        }
    }

    public void logVendorActive() {
        String vendor = FbAppConfig.getInstance().getVendor();
        String deviceId = DeviceConfig.getInstance().getDeviceId();
        // Two separate events share one category: one labelled with the vendor, one with the
        // device ID.
        logEvent(FbStatCategory.VENDOR_ACTIVE_ALL, FbStatPage.VENDOR, vendor);
        logEvent(FbStatCategory.VENDOR_ACTIVE_ALL, FbStatPage.DEVICE, deviceId);
    }

    /* 打log */
    public void logUserInfo() {
        FbDataSource dataSource = FbDataSource.getInstance();
        FbPrefStore prefStore = dataSource.getPrefStore();
        if (FbRuntime.getInstance().isUserLogin()) {
            long current = System.currentTimeMillis();
            long past = prefStore.getLastTimeStatisticsUserInfo();
            // At most one report per 24 hours: 1000 × 60 × 60 × 24 = 86,400,000 ms must have
            // passed since the stored time.
            if (current - past > 1000L * 60L * 60L * 24L) { // 1天以上
                // The time is saved before the cache size is read, so an IOException below still
                // counts as this period's report, and nothing is logged until a day later.
                prefStore.setLastTimeStatisticsUserInfo(current);
                Map<String, String> selfDefines = new HashMap<String, String>(4);
                selfDefines.put("uid", FbRuntime.getInstance().getLoginUserIdentity());
                selfDefines.put("sdcard", String.valueOf(
                        DeviceConfig.getInstance().hasSdCard()));
                try {
                    selfDefines.put("imageCacheSize", UnitUtils.getSize(
                            dataSource.imageLocalCache().usedSize()));
                } catch (IOException e) {
                    L.e(this, e);
                    return;
                }

                logEvent(FbStatCategory.USER_INFO, selfDefines);
            }
        }
    }

    protected void logEvent(String category, Map<String, String> selfDefines) {
        // Each entry is logged as its own event under the same category; HashMap iteration order
        // is unspecified.
        for (Map.Entry<String, String> define : selfDefines.entrySet()) {
            logEvent(category, define.getKey(), define.getValue());
        }
    }

    public void logEvent(String category, String key, String label) {
        logEvent(category, key, label, false);
    }

    public void logEventWithGa(String category, String key, String label) {
        logEvent(category, key, label, true);
    }

    protected void logEvent(String categoryId, String key, String label, boolean ga) {
        L.d("Statistics", " log " + getCategory(categoryId) + ", "
                        + key + ", " + label);
        Properties prop = new Properties();
        // Properties rejects null keys and values, so a null key or label, such as a missing
        // vendor or device ID, throws NullPointerException here.
        prop.setProperty(key, label);
    }

    private String getCategory(String categoryId) {
        String course = getCourseSet();
        // Example: course set "math" and category "api" give "math_api"; a blank course set or
        // blank category returns the category unchanged.
        if (StringUtils.isNotBlank(categoryId) && StringUtils.isNotBlank(course)) {
            categoryId = course + "_" + categoryId;
        }
        return categoryId;
    }

    /**
     * Supplies the prefix used by getCategory; a blank value leaves categories unprefixed.
     */
    protected abstract String getCourseSet();

    /**
     * <code>FbStatCategory</code>统计划分的模块定义
     */
    public static class FbStatCategory {
        /**
         * Passed as the category or event ID argument and prefixed by getCategory; ACTIVITY is
         * instead the property key for page-view time events.
         */
        public static final String PAGE_VIEW   = "page_view";
        public static final String ACTIVITY    = "activity";
        public static final String USER_INFO   = "user_info";
        public static final String API         = "api";
        public static final String FROM        = "from";
        public static final String VENDOR      = "vendor";
        public static final String VENDOR_ACTIVE_ALL = "vendor_active_all";
    }

    /**
     * <code>FbStatPage</code>在统计划分中页面(Activity)上行为或事件定义
     */
    public static class FbStatPage {
        /**
         * Keys paired with a category in logEvent and the time events; VENDOR appears under both
         * the vendor and vendor_active_all categories.
         */
        public static final String ACTION_API_CALL = "api_call";
        public static final String REGISTER = "register";
        public static final String VENDOR = "vendor";
        public static final String DEVICE = "device";
        public static final String VENDOR_ACTIVE = "vendor_active";
    }

    /**
     * <code>FbStatLabel</code>统计中类别中的标签定义
     */
    public static class FbStatLabel {
    }
}
