package com.vallenix.android.module.msfd.enroll.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The daily interviews of one weekly interview that the user can enrol in, as the server groups them.
 */
public class UserDailyInterviewGroup extends BaseData {
}
