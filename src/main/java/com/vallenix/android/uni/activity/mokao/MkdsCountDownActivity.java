package com.vallenix.android.uni.activity.mokao;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The countdown to the start of a mock exam.
 */
public class MkdsCountDownActivity extends BaseActivity {

    public static final String KEY_MKDS_DATA = "mkds.data";
    public static final String KEY_MKDS_TIME_REMAIN_SECOND = "mkds.time.remain.second";
}
