/*
 * Base for logic classes that gives them one path to app-wide state: the application, the
 * DataSource singleton with its memory, preference and database stores, the user data table, the
 * current activity from UniRuntime, and the logged-in user id. Every store getter reaches through
 * getDatasource(), so overriding that one method changes where all of them read.
 */
package com.vallenix.android.sikao.logic;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.logic.FbLogic;
import com.vallenix.android.uni.UniApplication;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.sikao.datasource.DbStore;
import com.vallenix.android.uni.datasource.MemStore;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.sikao.storage.DataTable;

public class BaseLogic extends FbLogic {
    @Override
    protected UniApplication getApp() {
        return UniApplication.getInstance();
    }

    @Override
    protected DataSource getDatasource() {
        return DataSource.getInstance();
    }

    @Override
    protected MemStore getMemStore() {
        return getDatasource().getMemStore();
    }

    @Override
    protected PrefStore getPrefStore() {
        return getDatasource().getPrefStore();
    }

    @Override
    protected DbStore getDbStore() {
        return getDatasource().getDbStore();
    }

    protected DataTable getUserDataTable() {
        return getDatasource().getUserDataTable();
    }

    protected FbActivity getCurrentActivity() {
        return UniRuntime.getInstance().getCurrentActivity();
    }

    /**
     * 获取当前用户id, 未登录时返回0
     */
    protected int getCurrentUserId() {
        // Starts at 0 and ignores NotLoginException, so a logged-out user yields 0 instead of an
        // exception.
        int userId = 0;
        try {
            userId = UserLogic.getInstance().getUserId();
        } catch (NotLoginException e) {
        }
        return userId;
    }
}
