package com.vallenix.android.uni.datasource;

import com.vallenix.android.common.dataSource.FbDataSource;

/**
 * Where the app keeps things.
 */
public class DataSource extends FbDataSource {

    private static DataSource instance;

    private final MemStore memStore = new MemStore();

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

    public MemStore getMemStore() {
        return memStore;
    }
}
