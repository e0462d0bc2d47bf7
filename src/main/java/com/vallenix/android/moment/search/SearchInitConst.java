package com.vallenix.android.moment.search;

import com.vallenix.android.common.data.BaseData;

/**
 * What the search page shows before anything is typed.
 */
public class SearchInitConst extends BaseData {
}
