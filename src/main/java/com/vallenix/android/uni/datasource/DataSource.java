package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.sikao.datasource.DbStore;
import com.vallenix.android.sikao.storage.DataTable;

/**
 * Where the app keeps things.
 */
public class DataSource extends FbDataSource {

    private static DataSource instance;

    private final MemStore memStore = new MemStore();
    private final DbStore dbStore = new DbStore();

    public static DataSource getInstance() {
        if (instance == null) {
            synchronized (DataSource.class) {
                if (instance == null) {
                    instance = new DataSource();
                }
            }
        }
        return instance;
    }

    @Override
    public PrefStore getPrefStore() {
        return PrefStore.getInstance();
    }

    @Override
    public MemStore getMemStore() {
        return memStore;
    }

    @Override
    public DbStore getDbStore() {
        return dbStore;
    }

    /**
     * The table that keeps data of the logged-in user: the cache versions saved for the user.
     */
    public DataTable getUserDataTable() {
        return dbStore.getCacheVersionTable();
    }

    /**
     * Forgets what is kept about the user: in memory, and the user's table.
     */
    @Override
    public void clearUserCache() {
        memStore.clearMemCache();
        memStore.clearCacheVersions();
        getUserDataTable().clear();
    }
}
