/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * the states a pull-to-refresh layout passes through, as its headers hear them.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * A refresh layout's states: idle, pulled far enough to refresh on release, refreshing, and
 * finishing a refresh.
 */
public enum RefreshState {
    None,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish
}
