package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The current user's answer to an in-class question.
 */
public class VideoQuestionAnswer extends BaseData {
}
