package com.vallenix.android.uni.data.question.note;

import com.vallenix.android.common.data.BaseData;

/**
 * The user's note on a question.
 */
public class Note extends BaseData {
}
