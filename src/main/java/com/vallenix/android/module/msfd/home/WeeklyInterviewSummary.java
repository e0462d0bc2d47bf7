package com.vallenix.android.module.msfd.home;

import com.vallenix.android.common.data.BaseData;

/**
 * One past weekly interview in the replay list.
 */
public class WeeklyInterviewSummary extends BaseData {
}
