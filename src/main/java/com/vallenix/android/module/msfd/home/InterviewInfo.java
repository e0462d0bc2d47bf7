package com.vallenix.android.module.msfd.home;

import com.vallenix.android.common.data.BaseData;

/**
 * The entry of the interview feature for a question bank and a course.
 */
public class InterviewInfo extends BaseData {
}
