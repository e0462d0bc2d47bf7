package com.vallenix.android.sikao.storage;

import com.vallenix.android.common.util.L;
import com.vallenix.android.storage.kvdb.KvBean;

import java.sql.SQLException;

import com.j256.ormlite.dao.Dao;

import unnamed.DaoProvider;

/**
 * A key-value table of the app's database: its rows are beans of one class.
 */
public class DataTable<T extends KvBean> {

    private final Class<T> beanClass;

    protected DataTable(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    protected Dao<T, String> getDao() throws SQLException {
        return DaoProvider.getDao(beanClass);
    }

    /**
     * The value stored under the key, or null.
     */
    protected String getValue(String key) {
        try {
            T bean = getDao().queryForId(key);
            return bean == null ? null : bean.getValue();
        } catch (SQLException e) {
            L.e(this, e);
            return null;
        }
    }

    protected void save(T bean) {
        try {
            getDao().createOrUpdate(bean);
        } catch (SQLException e) {
            L.e(this, e);
        }
    }

    /**
     * Removes every row.
     */
    public void clear() {
        try {
            getDao().deleteBuilder().delete();
        } catch (SQLException e) {
            L.e(this, e);
        }
    }
}
