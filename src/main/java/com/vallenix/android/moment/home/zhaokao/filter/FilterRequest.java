package com.vallenix.android.moment.home.zhaokao.filter;

/**
 * The filter sent with a request for recruitment articles.
 */
public class FilterRequest {
}
