package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.dataSource.FbMemStore;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What the app keeps in memory while it runs: flags and cached values, whether the banner was
 * closed, and the local cache versions per course.
 */
public class MemStore extends FbMemStore {

    /**
     * Notes kept in memory are stored in the common values under keys with this prefix.
     */
    public static final String PREFIX_NOTE = "note.";

    private final Map<String, Object> common = new HashMap<String, Object>();
    private final Map<Integer, CacheVersion> cacheVersions = new HashMap<Integer, CacheVersion>();
    private boolean bannerClose;

    public synchronized boolean getCommonBool(String key) {
        Object value = common.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public synchronized void setCommon(String key, Object value) {
        common.put(key, value);
    }

    public boolean isBannerClose() {
        return bannerClose;
    }

    public void setBannerClose() {
        bannerClose = true;
    }

    /**
     * The local cache versions of the course: those in memory, else those saved for the logged-in
     * user, else empty ones. The returned object is the one kept.
     */
    public synchronized CacheVersion getCacheVersion(int courseId) {
        CacheVersion version = cacheVersions.get(courseId);
        if (version == null) {
            User user = UserLogic.getInstance().getLoginUser();
            if (user != null) {
                version = DataSource.getInstance().getDbStore().getCacheVersionTable()
                        .getCacheVersion(courseId, user.getId());
            }
            if (version == null) {
                version = new CacheVersion(courseId);
            }
            cacheVersions.put(courseId, version);
        }
        return version;
    }

    public synchronized void setCacheVersion(int courseId, CacheVersion version) {
        cacheVersions.put(courseId, version);
    }

    public synchronized void clearCacheVersions() {
        cacheVersions.clear();
    }

    public synchronized void clearNoteCache() {
        for (Iterator<String> i = common.keySet().iterator(); i.hasNext();) {
            if (i.next().startsWith(PREFIX_NOTE)) {
                i.remove();
            }
        }
    }

    /**
     * Forgets every value kept in memory; the cache versions stay.
     */
    public synchronized void clearMemCache() {
        common.clear();
    }
}
