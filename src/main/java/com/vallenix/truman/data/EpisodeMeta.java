package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What a recorded lesson is made of, for playing it offline.
 */
public class EpisodeMeta extends BaseData {
}
