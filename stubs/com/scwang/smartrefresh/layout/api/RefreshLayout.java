/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * the layout that a header belongs to.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * A pull-to-refresh layout, as its headers see it.
 */
public interface RefreshLayout {
}
