package com.vallenix.android.sikao.util;

import com.vallenix.android.uni.data.CacheVersion;

import org.apache.http.HttpResponse;

/**
 * The cache versions of a course's answer, as one set: the versions reported by the headers with
 * those the user's own request modified applied (see com.vallenix.android.uni.util.CacheUtils).
 */
public class CacheUtils {

    public static CacheVersion parseCacheVersion(int courseId, HttpResponse response) {
        return com.vallenix.android.uni.util.CacheUtils.parseCacheVersion(courseId, response).second;
    }
}
