/*
 * Drives the version-based cache sync behind a course's menu call. Each answer stubs the version
 * headers on the menu path and makes the menu call synchronously. The test then reads what the
 * backend received and the CacheVersion row stored for course 1 and user 7. The steps run in order
 * and each relies on the state the previous one left: the first answer only records versions, a
 * higher global version triggers a question sync and a note sync, and a failed sync keeps the
 * stored global version.
 */
package com.vallenix.android.sikao.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.business.question.data.Question;
import com.vallenix.android.uni.api.portal.GetHomeMenuApi;
import com.vallenix.android.uni.data.CacheVersion;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.storage.table.QuestionBean;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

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

    /**
     * A course's answer (its menu) as the app asks for it, the server's versions in its headers.
     */
    private void answer(long global, String personal) throws Exception {
        // Stubs the response headers of the menu path: the global version as a number string and
        // the personal one as key=value, for example note=2.
        server.backend().put("/headers", "{\"/android/sikao/courses/1/menu\":{\"X-Yuantiku-Data-Version\":\""
                + global + "\",\"X-Yuantiku-Cache-Version\":\"" + personal + "\"}}");
        new GetHomeMenuApi(1).syncCall(null);
    }

    /**
     * Query strings of every recorded request to that path, in the order sent, so a repeated sync
     * shows up as a second entry.
     */
    private List<String> queries(String path) {
        return server.backend().requests().stream().filter(r -> r.path.equals(path)).map(r -> r.query)
                .collect(Collectors.toList());
    }

    private static QuestionBean cached(int questionId) {
        // A cached row for course 1; the checks below look it up by course id, underscore,
        // question id, for example 1_101.
        return new QuestionBean(1, new Gson().fromJson("{\"id\":" + questionId + "}", Question.class));
    }

    private static CacheVersion saved() {
        return DataSource.getInstance().getDbStore().getCacheVersionTable().getCacheVersion(1, 7);
    }

    @Test
    public void aCourseAnswerSyncsChangedVersionsAndAFailedSyncKeepsTheOldVersion() throws Exception {
        // Logs in user 7, the id that saved() uses to find the version row.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        Backend backend = server.backend();
        backend.put("/android/sikao/courses/1/menu", "{}");

        // first answer: the versions are only kept
        answer(3, "note=2");
        assertEquals(3, saved().getGlobalVersion());
        // Only the menu call itself was made: with no earlier version stored, there is nothing to
        // sync.
        assertEquals(1, backend.requests().size());

        // the question bank changed: the changed question leaves the local cache, notes are synced
        DaoProvider.getDao(QuestionBean.class).create(cached(101));
        DaoProvider.getDao(QuestionBean.class).create(cached(102));
        // The diff lists only 101, with discard false, and the test expects just 101 to leave the
        // cache while 102 stays.
        backend.put("/android/sikao/courses/1/sync", "{\"question\":{\"discard\":false,\"diff\":[101]}}");
        backend.put("/android/sikao/courses/1/notes/sync", "[5,6]");
        answer(4, "note=3");
        // Each sync sends the version stored before this answer (global 3 for questions, note 2
        // for notes), not the new 4 and 3.
        assertEquals(Arrays.asList("version=3"), queries("/android/sikao/courses/1/sync"));
        assertEquals(Arrays.asList("version=2"), queries("/android/sikao/courses/1/notes/sync"));
        assertNull(DaoProvider.getDao(QuestionBean.class).queryForId("1_101"));
        assertNotNull(DaoProvider.getDao(QuestionBean.class).queryForId("1_102"));
        assertEquals(4, saved().getGlobalVersion());
        assertEquals(3, saved().getNoteVersion());

        // a sync that fails keeps the old global version, so the next answer tries again
        backend.delete("/android/sikao/courses/1/sync");
        answer(5, "note=3");
        // The second sync sends version=4 again, the version that was kept when the first attempt
        // failed.
        assertEquals("version=4", queries("/android/sikao/courses/1/sync").get(1));
        assertEquals(4, saved().getGlobalVersion());
    }
}
