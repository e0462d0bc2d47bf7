/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * what a refresh layout lets its header drive.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout's handle given to its header when laid out.
 */
public interface RefreshKernel {
}
