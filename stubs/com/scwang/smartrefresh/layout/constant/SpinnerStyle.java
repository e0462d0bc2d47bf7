/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves:
 * how a header moves while the content is pulled.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * A header's way of moving; a header that names none (null) moves with the content.
 */
public enum SpinnerStyle {
}
