package com.vallenix.android.uni.logic;

import com.vallenix.android.uni.data.CacheVersion;

/**
 * The local cache versions as the uni helpers read them; they are kept by
 * com.vallenix.android.sikao.logic.CacheLogic, where the course set's versions are those of its
 * special course id.
 */
public class CacheLogic {

    private static final CacheLogic INSTANCE = new CacheLogic();

    public static CacheLogic getInstance() {
        return INSTANCE;
    }

    public CacheVersion getLocalCacheVersion(int courseId) {
        return com.vallenix.android.sikao.logic.CacheLogic.getInstance().getLocalCacheVersion(courseId);
    }

    public CacheVersion getLocalCourseSetCacheVersion() {
        return com.vallenix.android.sikao.logic.CacheLogic.getInstance().getLocalQuizCacheVersion();
    }
}
