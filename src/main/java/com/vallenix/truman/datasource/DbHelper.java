/*
 * Owns the app's SQLite database through ORMLite. init builds one helper, onCreate creates every
 * table for a fresh install, and onUpgrade replays each schema step between the stored and current
 * VERSION. Static helpers give callers DAOs on that helper, JSON encoding for stored values, and a
 * per-user lookup of download rows. init must run before getInstance or createDao is used, because
 * both read the static instance.
 */
package com.vallenix.truman.datasource;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.storage.UniDbProxy;
import com.vallenix.android.uni.storage.table.ApiResultCache;
import com.vallenix.android.uni.storage.table.Place;
import com.vallenix.truman.table.EpisodeBean;
import com.vallenix.truman.table.EpisodeDownloadBean;
import com.vallenix.truman.table.PlayProgress;
import com.vallenix.truman.table.UserNameBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DbHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = DbHelper.class.getSimpleName();
    // 数据库名称
    public static final String DB_NAME = "yuantiku_db";
    /**
     * Raising this makes the platform call onUpgrade with the old and new numbers. Each new number
     * needs a matching case there, or existing installs will not change.
     */
    public static final int VERSION = 27;

    /**
     * Stays null until init runs, so getInstance returns null before that.
     */
    private static DbHelper me;
    public static DbHelper getInstance() {
        return me;
    }


    public static void init(Context context) {
        if (me == null) {
            me = new DbHelper(context);
        }
    }

    /**
     * These are the tables a fresh install gets in onCreate. A table added here reaches existing
     * installs only through a new onUpgrade case.
     */
    private static Class[] classes = new Class[] {
            EpisodeDownloadBean.class,
            UserNameBean.class,
            PlayProgress.class,
            ApiResultCache.class,
            Place.class,
            EpisodeBean.class,
    };

    /**
     * Removes every row of the DAO's table, because the delete builder carries no where clause. An
     * SQLException is printed and swallowed, so callers cannot tell that a delete failed.
     */
    public static void deleteAll(RuntimeExceptionDao dao) {
        try {
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private DbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // The shared UniDbProxy gets the create call first, on the same database, before this
        // app's tables are made.
        UniDbProxy.getInstance().onCreate(sqLiteDatabase);
        for (Class clazz : classes) {
            // Each class is tried on its own, so a failing table is logged and the rest are still
            // created. createTableIfNotExists leaves an existing table alone.
            try {
                TableUtils.createTableIfNotExists(connectionSource, clazz);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
            ConnectionSource connectionSource, int oldVer, int newVer) {
        UniDbProxy.getInstance().onUpgrade(sqLiteDatabase, oldVer, newVer);
        // Every step from oldVer+1 through newVer runs in order, so skipped versions still apply.
        // For example, 22 to 27 runs 23 (rebuild downloads), 24 to 26 (new tables) and 27 (empty
        // the API cache), and versions with no case fall to default.
        for (int version = oldVer + 1; version <= newVer; version++) {
            switch (version) {
                case 21:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, EpisodeDownloadBean.class);
                        TableUtils.createTableIfNotExists(connectionSource, UserNameBean.class);
                        TableUtils.createTableIfNotExists(connectionSource, PlayProgress.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                case 23:
                    try {
                        // Dropping the table discards all saved download rows. It is then rebuilt
                        // from the current EpisodeDownloadBean fields.
                        TableUtils.dropTable(connectionSource, EpisodeDownloadBean.class, true);
                        TableUtils.createTableIfNotExists(connectionSource, EpisodeDownloadBean.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                case 24:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, ApiResultCache.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                case 25:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, Place.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                case 26:
                    try {
                        TableUtils.createTableIfNotExists(connectionSource, EpisodeBean.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                case 27:
                    try {
                        TableUtils.clearTable(connectionSource, ApiResultCache.class);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The cast is unchecked: the caller's T and ID are not matched against clazz, and me must
     * already be set by init.
     */
    public static <T, ID> RuntimeExceptionDao<T, ID> createDao(Class clazz) {
        RuntimeExceptionDao<T, ID> dao = me.getRuntimeExceptionDao(clazz);
        return dao;
    }

    public static String encode(Object obj) {
        return JsonMapper.getDeserializer().toJson(obj);
    }

    public static <T> T decode(String json, Class<T> clazz) {
        return JsonMapper.getDeserializer().fromJson(json, clazz);
    }


    /**
     * Returns the first row that matches the logged-in user's id and the episode. It returns null
     * when no row matches, nobody is logged in, or the query fails.
     */
    public static EpisodeDownloadBean queryDownload(RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao, int episodeId) {
        try {
            int uid = UserLogic.getInstance().getUserId();
            return dao.queryBuilder().where().eq("uid", uid).and().eq("episodeId", episodeId).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NotLoginException e) {
            e.printStackTrace();
        }
        return null;
    }
}
