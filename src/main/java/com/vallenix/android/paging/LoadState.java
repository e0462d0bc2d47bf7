package com.vallenix.android.paging;

/**
 * Where a paged list stands: its first page loading, failed or loaded empty; a later page
 * loading or failed; more pages to come (IDLE) or none (NO_MORE).
 */
public enum LoadState {
    INIT_LOADING,
    INIT_FAILED,
    EMPTY,
    LOADING_NEXT,
    LOAD_NEXT_FAILED,
    IDLE,
    NO_MORE
}
