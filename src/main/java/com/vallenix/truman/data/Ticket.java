package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The pass that lets this user into a live or recorded lesson.
 */
public class Ticket extends BaseData {
}
