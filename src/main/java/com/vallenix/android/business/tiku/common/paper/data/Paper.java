package com.vallenix.android.business.tiku.common.paper.data;

/**
 * A past paper, as the papers service answers it.
 */
public class Paper {
}
