package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What the player needs of a downloaded episode's media, kept with the download.
 */
public class EpisodeMeta extends BaseData {
}
