/*
 * Gives logic subclasses the running application and the three stores of its data source: memory,
 * preferences and database. Each getter looks them up again through the application singleton on
 * every call, so nothing is held in fields and a logic object keeps no state of its own.
 */
package com.vallenix.android.common.logic;

import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.dataSource.FbDataSource;
import com.vallenix.android.common.dataSource.FbDbStore;
import com.vallenix.android.common.dataSource.FbMemStore;
import com.vallenix.android.common.dataSource.FbPrefStore;

/**
 * Base of the logic classes: the application and the stores of its data source.
 */
public class FbLogic {

    protected FbApplication getApp() {
        return FbApplication.getInstance();
    }

    protected FbDataSource getDatasource() {
        return getApp().getDataSource();
    }

    protected FbMemStore getMemStore() {
        return getDatasource().getMemStore();
    }

    protected FbPrefStore getPrefStore() {
        return getDatasource().getPrefStore();
    }

    protected FbDbStore getDbStore() {
        return getDatasource().getDbStore();
    }
}
