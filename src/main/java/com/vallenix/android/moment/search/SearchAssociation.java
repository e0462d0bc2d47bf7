package com.vallenix.android.moment.search;

import com.vallenix.android.common.data.BaseData;

/**
 * A search suggestion for typed text.
 */
public class SearchAssociation extends BaseData {
}
