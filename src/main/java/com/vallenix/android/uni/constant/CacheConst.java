package com.vallenix.android.uni.constant;

/**
 * Keys of the app's caches.
 */
public class CacheConst {
    public static final String KEY_KEYPOINT_TREE = "keypoint.tree";
}
