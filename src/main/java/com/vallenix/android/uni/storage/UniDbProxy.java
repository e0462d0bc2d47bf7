package com.vallenix.android.uni.storage;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.storage.table.QuestionBean;
import com.vallenix.android.uni.storage.table.SolutionKeypointBean;
import com.vallenix.android.uni.storage.table.SolutionPureBean;
import com.vallenix.android.uni.storage.table.SolutionVideoBean;

import java.sql.SQLException;

/**
 * The question bank's tables in the app's database.
 */
public class UniDbProxy {

    private static final Class<?>[] TABLES = {
            QuestionBean.class, SolutionPureBean.class, SolutionVideoBean.class, SolutionKeypointBean.class,
    };

    private static final UniDbProxy INSTANCE = new UniDbProxy();

    public static UniDbProxy getInstance() {
        return INSTANCE;
    }

    public void onCreate(SQLiteDatabase db) {
        AndroidConnectionSource connectionSource = new AndroidConnectionSource(db);
        for (Class<?> table : TABLES) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, table);
            } catch (SQLException e) {
                L.e(this, e);
            }
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
