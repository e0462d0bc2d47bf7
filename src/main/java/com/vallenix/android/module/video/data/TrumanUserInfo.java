package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A student of a study room who has ended an exercise.
 */
public class TrumanUserInfo extends BaseData {
}
