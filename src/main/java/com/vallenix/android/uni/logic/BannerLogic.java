/*
 * Holds the banner list from the most recent successful BannerApi call. refreshBanner issues the
 * call and, on success, replaces the list and sends the local broadcast so listeners can reread
 * getAvailableBanner.
 */
package com.vallenix.android.uni.logic;

import android.app.Activity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.uni.api.BannerApi;

import java.util.List;

/**
 * The home banners last fetched; a refresh announces "banner.updated".
 */
public class BannerLogic {

    private static final BannerLogic INSTANCE = new BannerLogic();

    /**
     * Volatile so that a read after the success callback sees the new list; null until a refresh
     * succeeds.
     */
    private volatile List<BannerApi.BannerApiResult.DatasEntity> banners;

    public static BannerLogic getInstance() {
        return INSTANCE;
    }

    public List<BannerApi.BannerApiResult.DatasEntity> getAvailableBanner() {
        return banners;
    }

    public void refreshBanner(final Activity activity) {
        new BannerApi() {
            @Override
            protected void onSuccess(BannerApiResult result) {
                super.onSuccess(result);
                banners = result.getDatas();
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new android.content.Intent("banner.updated"));
            }
        }.call(activity);
    }
}
