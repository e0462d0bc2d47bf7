/*
 * Keeps SolutionPure objects as JSON in the "solution_pure" key-value table under
 * "<id>_<questionId>" keys, and clears them on update notices. onQuestionUpdate deletes exact keys
 * built from the given prefix and ids. onGlobalUpdate deletes every key that carries the prefix.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.storage.kvdb.KvBean;
import com.vallenix.android.uni.data.question.solution.SolutionPure;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.DaoProvider;
import unnamed.GlobalUpdatable;
import unnamed.GsonProvider;
import unnamed.QuestionUpdatable;

@DatabaseTable(tableName = "solution_pure")
public class SolutionPureBean extends KvBean implements QuestionUpdatable, GlobalUpdatable {
    public SolutionPureBean(){
    }

    public SolutionPureBean(int id, SolutionPure pure) {
        this.key = genUniqKey(id, pure.getId());
        value = GsonProvider.getGson().toJson(pure);
    }

    /**
     * Keys look like "4_120" for (4, 120); the two delete methods rebuild or match this form, so
     * changing it would leave old rows undeleted.
     */
    public static String genUniqKey(int id, int questionId) {
        return id + "_" + questionId;
    }

    @Override
    public void onQuestionUpdate(int online, int[] questionIds) {
        // Every key uses the same online value as its prefix, so only rows stored under that id
        // are removed.
        List<String> keys = new ArrayList<String>();
        for (int questionId : questionIds) {
            keys.add(genUniqKey(online, questionId));
        }
        try {
            DeleteBuilder<SolutionPureBean, String> deleteBuilder = DaoProvider.getDao(SolutionPureBean.class).deleteBuilder();
            deleteBuilder.where().in("key", keys);
            deleteBuilder.delete();
        } catch (SQLException e) {
            // On failure the stack trace is printed and nothing is deleted; the exception does not
            // reach the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalUpdate(int online) {
        try {
            DeleteBuilder<SolutionPureBean, String> deleteBuilder = DaoProvider.getDao(SolutionPureBean.class).deleteBuilder();
            // The backslash escapes the underscore, which LIKE would otherwise treat as any one
            // character, so prefix 4 does not also match keys starting with "41".
            deleteBuilder.where().raw("`key` LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, online + "\\_%"));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
