/*
 * Checks that cached questions, keyed by bank and question id, can be dropped either one question
 * in one bank at a time or a whole bank at once.
 */
package com.vallenix.truman.datasource;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.dao.Dao;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.storage.table.QuestionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DaoProvider;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private static Question question(int id) {
        return JsonMapper.getDeserializer().fromJson("{\"id\":" + id + "}", Question.class);
    }

    @Test
    public void questionCacheIsDroppedByQuestionAndByBank() throws Exception {
        Dao<QuestionBean, String> dao = DaoProvider.getDao(QuestionBean.class);
        dao.create(new QuestionBean(1, question(1001)));
        dao.create(new QuestionBean(1, question(1002)));
        dao.create(new QuestionBean(2, question(1001)));

        // Drops only question 1001 of bank 1, so bank 1's 1002 and bank 2's 1001 remain.
        new QuestionBean().onQuestionUpdate(1, new int[] {1001});
        assertEquals(2, dao.countOf());
        // The id is the bank and the question joined by an underscore.
        assertEquals(1002, JsonMapper.getDeserializer().fromJson(dao.queryForId("1_1002").getValue(), Question.class).getId());

        // Drops all of bank 2, leaving one row.
        new QuestionBean().onGlobalUpdate(2);
        assertEquals(1, dao.countOf());
    }
}
