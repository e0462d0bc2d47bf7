package com.vallenix.android.moment.home.collects.data;

/**
 * The answer that carries the suggested users (not the usual {code, msg, data} envelope).
 */
public class DefaultFollowResp<T> {
}
