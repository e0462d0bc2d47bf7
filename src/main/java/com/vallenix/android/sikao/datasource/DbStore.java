/*
 * Holds one instance of each of the two key-value tables, created along with the store and handed
 * out by its getters, so callers get the same table object each time.
 */
package com.vallenix.android.sikao.datasource;

import com.vallenix.android.common.dataSource.FbDbStore;
import com.vallenix.android.sikao.storage.BrowseProgressTable;
import com.vallenix.android.sikao.storage.CacheVersionTable;

/**
 * The tables of the app's database that the logic classes use.
 */
public class DbStore extends FbDbStore {

    private final BrowseProgressTable browseProgressTable = new BrowseProgressTable();
    private final CacheVersionTable cacheVersionTable = new CacheVersionTable();

    public BrowseProgressTable getBrowseProgressTable() {
        return browseProgressTable;
    }

    public CacheVersionTable getCacheVersionTable() {
        return cacheVersionTable;
    }
}
