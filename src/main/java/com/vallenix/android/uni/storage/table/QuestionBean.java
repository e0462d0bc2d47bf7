/*
 * Stores each question as JSON in the "question" key-value table under a key of the form
 * "<id>_<questionId>", and deletes cached rows when updates are announced. The constructor fills
 * the inherited key and value. onQuestionUpdate removes the rows for the listed question ids under
 * one prefix. onGlobalUpdate removes every row whose key starts with that prefix.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.storage.kvdb.KvBean;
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

@DatabaseTable(tableName = "question")
public class QuestionBean extends KvBean implements QuestionUpdatable, GlobalUpdatable {
    public QuestionBean() {
    }

    public QuestionBean(int id, Question question) {
        this.key = genUniqKey(id, question.getId());
        value = GsonProvider.getGson().toJson(question);
    }

    /**
     * Joins the two numbers with an underscore, so (3, 17) gives "3_17"; both delete methods
     * depend on this exact format to find stored rows.
     */
    public static String genUniqKey(int id, int questionId) {
        return id + "_" + questionId;
    }

    @Override
    public void onQuestionUpdate(int online, int[] questionIds) {
        List<String> keys = new ArrayList<String>();
        for (int questionId : questionIds) {
            keys.add(genUniqKey(online, questionId));
        }
        try {
            DeleteBuilder<QuestionBean, String> deleteBuilder = DaoProvider.getDao(QuestionBean.class).deleteBuilder();
            deleteBuilder.where().in("key", keys);
            deleteBuilder.delete();
        } catch (SQLException e) {
            // A SQL failure is only printed, so the rows remain and the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalUpdate(int online) {
        try {
            DeleteBuilder<QuestionBean, String> deleteBuilder = DaoProvider.getDao(QuestionBean.class).deleteBuilder();
            // In LIKE an unescaped underscore matches any single character, so "3_%" would also
            // match "31_7". Escaping it as "3\_%" matches only keys that begin with "3_".
            deleteBuilder.where().raw("`key` LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, online + "\\_%"));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
