package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's lessons by day.
 */
public class EpisodeCalendarData extends BaseData {
}
