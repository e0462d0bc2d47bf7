package com.vallenix.android.module.msfd.enroll.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The weekly interview chosen for a tag, as its home page shows it.
 */
public class WeeklyInterviewHome extends BaseData {
}
