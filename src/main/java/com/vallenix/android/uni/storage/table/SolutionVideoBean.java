/*
 * Caches an Episode as JSON in the "solution_video" key-value table under a "<type>_<questionId>"
 * key, and removes cached entries on update notices. onQuestionUpdate removes the exact keys for
 * the given ids. onGlobalUpdate removes all keys that share the given first part.
 */
package com.vallenix.android.uni.storage.table;

import com.vallenix.android.business.ke.data.Episode;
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

@DatabaseTable(tableName = "solution_video")
public class SolutionVideoBean extends KvBean implements QuestionUpdatable, GlobalUpdatable {
    public SolutionVideoBean(){	
    }

    public SolutionVideoBean(int type, int questionId, Episode episode) {
        this.key = genUniqKey(type, questionId);
        value = GsonProvider.getGson().toJson(episode);
    }

    /**
     * With type 2 and question 88 the key is "2_88"; the episode itself is not part of the key.
     */
    public static String genUniqKey(int type, int questionId) {
        return type + "_" + questionId;
    }

	@Override
	public void onQuestionUpdate(int online, int[] questionIds) {
		// The online argument fills the type slot of the key, so only videos cached under that
		// type value are removed.
		List<String> keys = new ArrayList<String>();
        for (int questionId : questionIds) {
            keys.add(genUniqKey(online, questionId));
        }
        try {
            DeleteBuilder<SolutionVideoBean, String> deleteBuilder = DaoProvider.getDao(SolutionVideoBean.class).deleteBuilder();
            deleteBuilder.where().in("key", keys);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
		
	}

	@Override
	public void onGlobalUpdate(int online) {
		try {
	            DeleteBuilder<SolutionVideoBean, String> deleteBuilder = DaoProvider.getDao(SolutionVideoBean.class).deleteBuilder();
	            // The pattern binds as a parameter; "\_" makes the underscore literal, so online 2
	            // matches "2_88" but not "21_5".
	            deleteBuilder.where().raw("`key` LIKE ? ESCAPE '\\'", new SelectArg(SqlType.STRING, online + "\\_%"));
	            deleteBuilder.delete();
	        } catch (SQLException e) {
	            // Failures are printed and swallowed, leaving the rows in place.
	            e.printStackTrace();
	        }
	}
}
