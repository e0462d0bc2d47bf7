package com.vallenix.android.uni.storage;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.sikao.storage.table.BrowseProgressBean;
import com.vallenix.android.sikao.storage.table.CacheVersionBean;
import com.vallenix.android.storage.kvdb.KvBean;
import com.vallenix.android.uni.storage.table.ApiResultCache;
import com.vallenix.android.uni.storage.table.QuestionBean;
import com.vallenix.android.uni.storage.table.SolutionKeypointBean;
import com.vallenix.android.uni.storage.table.SolutionPureBean;
import com.vallenix.android.uni.storage.table.SolutionVideoBean;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DaoProvider;
import unnamed.GlobalUpdatable;
import unnamed.QuestionUpdatable;

/**
 * The question bank's tables in the app's database, and what becomes of their rows when the
 * server reports that cached data changed.
 */
public class UniDbProxy {

    private static final Class<?>[] TABLES = {
            QuestionBean.class, SolutionPureBean.class, SolutionVideoBean.class, SolutionKeypointBean.class,
            BrowseProgressBean.class, CacheVersionBean.class,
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

    /**
     * The tables of questions and solutions, whose rows are keyed by course and question.
     */
    private GlobalUpdatable[] globalTables() {
        return new GlobalUpdatable[] {new QuestionBean(), new SolutionPureBean(), new SolutionVideoBean()};
    }

    private QuestionUpdatable[] questionTables() {
        return new QuestionUpdatable[] {new QuestionBean(), new SolutionPureBean(), new SolutionVideoBean()};
    }

    /**
     * Every question and solution of the course is stale.
     */
    public void onGlobalUpdate(int courseId) {
        for (GlobalUpdatable table : globalTables()) {
            table.onGlobalUpdate(courseId);
        }
    }

    /**
     * The listed questions changed, or with discard all of the course's.
     */
    public void onQuestionUpdate(int courseId, boolean discard, int[] questionIds) {
        if (discard) {
            onGlobalUpdate(courseId);
            return;
        }
        if (questionIds == null || questionIds.length == 0) {
            return;
        }
        for (QuestionUpdatable table : questionTables()) {
            table.onQuestionUpdate(courseId, questionIds);
        }
    }

    public void onKeypointUpdate(int courseId, boolean discard, int[] keypointIds) {
        // no table of the database keeps a course's keypoints
    }

    public void onKeypointTreeUpdate(int courseId) {
        // the keypoint trees are kept in the preferences, see PrefStore.clearCourseKeypointTree
    }

    public void onCourseUpdate(int courseId) {
        // no table of the database keeps a course's description
    }

    public void onPaperUpdate(int courseId) {
        // no table of the database keeps a course's papers
    }

    /**
     * The user's last commits changed: the user's answers kept from the server are stale.
     */
    public void onLastCommitUpdate(int courseId, int userId) {
        deleteUserApiResults(userId);
    }

    public void onLastAnswerUpdate(int courseId, int userId) {
        deleteUserApiResults(userId);
    }

    public void onErrorUpdate(int courseId, int userId) {
        deleteUserApiResults(userId);
    }

    public void onCollectUpdate(int courseId, int userId) {
        deleteUserApiResults(userId);
    }

    public void onNoteUpdate(int courseId, int userId, int[] noteIds) {
        deleteUserApiResults(userId);
    }

    public void onOptionalKeypointUpdate(int courseId, int userId) {
        deleteUserApiResults(userId);
    }

    /**
     * The user changed exam: what was kept for the user is stale, the keypoints of solutions too.
     */
    public void onQuizUpdate(int userId) {
        deleteUserApiResults(userId);
        deleteRows(SolutionKeypointBean.class, "_" + userId + "_", false);
    }

    /**
     * Empties the question bank's tables and the kept answers of the server.
     */
    public void onUserClearData() {
        clear(QuestionBean.class);
        clear(SolutionPureBean.class);
        clear(SolutionVideoBean.class);
        clear(SolutionKeypointBean.class);
        clear(ApiResultCache.class);
    }

    /**
     * The answers of the server kept for the user, whose keys start with "<userId>_".
     */
    private void deleteUserApiResults(int userId) {
        deleteRows(ApiResultCache.class, userId + "_", true);
    }

    private <T extends KvBean> void deleteRows(Class<T> table, String part, boolean prefix) {
        try {
            Dao<T, String> dao = DaoProvider.getDao(table);
            List<String> keys = new ArrayList<String>();
            for (T row : dao.queryForAll()) {
                String key = row.getKey();
                if (key != null && (prefix ? key.startsWith(part) : key.contains(part))) {
                    keys.add(key);
                }
            }
            if (!keys.isEmpty()) {
                dao.deleteIds(keys);
            }
        } catch (SQLException e) {
            L.e(this, e);
        }
    }

    private <T> void clear(Class<T> table) {
        try {
            DaoProvider.getDao(table).deleteBuilder().delete();
        } catch (SQLException e) {
            L.e(this, e);
        }
    }
}
