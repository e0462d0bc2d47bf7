/*
 * Gives the whole app one shared picture cache, created when the class loads and returned by
 * getInstance.
 */
package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.misc.FbBitmapCache;

/**
 * The app's picture cache.
 */
public class BitmapCache extends FbBitmapCache {

    private static final BitmapCache INSTANCE = new BitmapCache();

    public static BitmapCache getInstance() {
        return INSTANCE;
    }
}
