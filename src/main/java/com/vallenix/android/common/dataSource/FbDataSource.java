/*
 * A lazily created, process-wide holder of the app's stores: the preference, memory and database
 * stores, an in-memory bitmap map and the on-disk image cache. All of them are created once along
 * with the instance and handed out by reference, so every caller of getInstance shares them.
 */
package com.vallenix.android.common.dataSource;

import android.graphics.Bitmap;

import com.vallenix.android.common.FbApplication;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Where the app keeps things.
 */
public class FbDataSource {

    private static FbDataSource instance;

    private final FbPrefStore prefStore = new FbPrefStore();
    private final FbMemStore memStore = new FbMemStore();
    private final FbDbStore dbStore = new FbDbStore();
    /**
     * The synchronized wrapper locks single calls, but iterating the map still needs the caller to
     * hold the map's lock.
     */
    private final Map<String, Bitmap> bitmapCache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>());
    private final ImageLocalCache imageLocalCache = new ImageLocalCache();

    public static FbDataSource getInstance() {
        // Double-checked: the outer test skips locking once the instance exists, and the inner one
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (FbDataSource.class) {
                if (instance == null) {
                    instance = new FbDataSource();
                }
            }
        }
        return instance;
    }

    public FbPrefStore getPrefStore() {
        return prefStore;
    }

    public FbMemStore getMemStore() {
        return memStore;
    }

    public FbDbStore getDbStore() {
        return dbStore;
    }

    /**
     * Forgets what is kept about the user; the app's data source says what that is.
     */
    public void clearUserCache() {
    }

    /**
     * Decoded images kept in memory.
     */
    public Map<String, Bitmap> bitmapCache() {
        return bitmapCache;
    }

    /**
     * Downloaded images kept on the device.
     */
    public ImageLocalCache imageLocalCache() {
        return imageLocalCache;
    }

    public static class ImageLocalCache {

        public File getDir() {
            // The folder "images" inside the app's cache dir; this call does not create it.
            return new File(FbApplication.getInstance().getCacheDir(), "images");
        }

        public long usedSize() throws IOException {
            File[] files = getDir().listFiles();
            // listFiles gives null when the folder is missing or unreadable, and that counts as an
            // empty cache.
            if (files == null) {
                return 0;
            }
            long size = 0;
            // Only direct children are summed; there is no descent into subfolders.
            for (File file : files) {
                size += file.length();
            }
            return size;
        }
    }
}
