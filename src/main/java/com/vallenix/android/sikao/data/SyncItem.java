package com.vallenix.android.sikao.data;

import com.vallenix.android.common.data.BaseData;

/**
 * What changed in one kind of cached data since a version: everything (discard) or the listed
 * ids.
 */
public class SyncItem extends BaseData {

    private boolean discard;
    private int[] diff;

    public boolean isDiscard() {
        return discard;
    }

    public int[] getDiff() {
        return diff == null ? new int[0] : diff;
    }
}
