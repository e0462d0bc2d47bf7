package com.vallenix.android.sikao.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.storage.table.QuestionBean;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import unnamed.DaoProvider;

@RunWith(RobolectricTestRunner.class)
public class CacheLogicTest {

    @Rule
    public BackendRule server = new BackendRule();

    private static HttpResponse answer(long global, String personal) {
        HttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        response.addHeader("X-Yuantiku-Data-Version", String.valueOf(global));
        response.addHeader("X-Yuantiku-Cache-Version", personal);
        return response;
    }

    private static QuestionBean cached(int questionId) {
        return new QuestionBean(1, new Gson().fromJson("{\"id\":" + questionId + "}", Question.class));
    }

    private static CacheVersion saved() {
        return DataSource.getInstance().getDbStore().getCacheVersionTable().getCacheVersion(1, 7);
    }

    @Test
    public void changedVersionsSyncTheCourseAndAFailedSyncKeepsTheOldVersion() throws Exception {
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        Backend backend = server.backend();
        CacheLogic logic = CacheLogic.getInstance();

        // first answer: the versions are only kept
        logic.checkCourseCache(1, answer(3, "note=2"));
        assertEquals(3, saved().getGlobalVersion());
        assertEquals(0, backend.requests().size());

        // the question bank changed: the changed question leaves the local cache, notes are synced
        DaoProvider.getDao(QuestionBean.class).create(cached(101));
        DaoProvider.getDao(QuestionBean.class).create(cached(102));
        backend.put("/android/sikao/courses/1/sync", "{\"question\":{\"discard\":false,\"diff\":[101]}}");
        backend.put("/android/sikao/courses/1/notes/sync", "[5,6]");
        logic.checkCourseCache(1, answer(4, "note=3"));
        assertEquals("version=3", backend.requests().get(0).query);
        assertEquals("version=2", backend.requests().get(1).query);
        assertNull(DaoProvider.getDao(QuestionBean.class).queryForId("1_101"));
        assertNotNull(DaoProvider.getDao(QuestionBean.class).queryForId("1_102"));
        assertEquals(4, saved().getGlobalVersion());
        assertEquals(3, saved().getNoteVersion());

        // a sync that fails keeps the old global version, so the next answer tries again
        backend.delete("/android/sikao/courses/1/sync");
        logic.checkCourseCache(1, answer(5, "note=3"));
        assertEquals("version=4", backend.requests().get(2).query);
        assertEquals(4, saved().getGlobalVersion());
    }
}
