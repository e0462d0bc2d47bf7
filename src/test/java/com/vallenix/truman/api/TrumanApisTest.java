/*
 * Calls the lesson APIs against documents put on the backend and checks how each reads its
 * response envelope. A ticket is read under data, totals and lists under total and datas, and
 * success or failure by code. A comment is posted as a JSON array body.
 */
package com.vallenix.truman.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.network.api2.DefaultApiCallback;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrumanApisTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void lessonRequestsReadTheirEnvelopes() throws Exception {
        server.backend().put("/android/sikao/episodes/11/ticket", "{\"data\":{}}");
        server.backend().put("/android/sikao/lecture_sets/5/lectures",
                "{\"total\":12,\"datas\":[{\"id\":1,\"title\":\"申论\"}]}");
        server.backend().put("/android/sikao/calendar/episodes", "{\"datas\":[{\"id\":3}]}");
        server.backend().put("/android/sikao/user/favorites/episodes",
                "{\"code\":1,\"total\":7,\"datas\":[{\"id\":4},{\"id\":5}]}");

        // The empty object under data still yields a ticket.
        assertNotNull(((GetTicketApi.ApiResult) new GetTicketApi(3, 11).syncCall(null, false)).getTicket());
        LectureSetListApi.ApiResult lectures =
                (LectureSetListApi.ApiResult) new LectureSetListApi(5, 0, 10).syncCall(null, false);
        assertEquals(12, lectures.getTotal());
        assertEquals("申论", lectures.getDatas().get(0).getTitle());
        // The second recorded request is the lecture list, whose start of 0 and length of 10 come
        // from the last two constructor arguments.
        assertEquals("start=0&len=10", server.backend().requests().get(1).query);
        GetCalendarEpisodesApi.ApiResult calendar = (GetCalendarEpisodesApi.ApiResult)
                new GetCalendarEpisodesApi(Arrays.asList("1", "2"), 0, 1000).syncCall(null, false);
        assertEquals(3, calendar.getList().get(0).getId());
        FavoriteEpisodeListApi favorites = new FavoriteEpisodeListApi(1, 0, 10);
        // The total is read after the call, from the envelope it parsed.
        assertEquals(2, favorites.syncCall(null).size());
        assertEquals(7, favorites.getTotal());
    }

    @Test
    public void favouriteSucceedsOnCodeOneAndReportsOtherCodes() throws Exception {
        String path = "/android/sikao/user/favorites/lectures/1/episodes/2";
        server.backend().put(path, "{\"code\":1,\"data\":true}");
        // Code 1 gives true.
        assertTrue(new EpisodeFavoriteApi(1, 2).syncCall(null));

        server.backend().put(path, "{\"code\":-2,\"msg\":\"limit\"}");
        // An array holds the code so the anonymous callback can set it.
        final int[] code = {0};
        EpisodeFavoriteApi api = new EpisodeFavoriteApi(1, 2);
        api.setCallback(new DefaultApiCallback<Boolean>() {
            @Override
            public void onFailed(int failCode, String msg) {
                code[0] = failCode;
            }

            @Override
            public void onSuccess(Boolean result) {
            }
        });
        // call runs asynchronously, so the test waits for onFailed to pass -2 along.
        api.call(null);
        BackendRule.await(() -> code[0] == -2);
    }

    @Test
    public void commentIsPostedAsJson() throws Exception {
        server.backend().put("/android/sikao/episodes/9/comments", "[]");
        new EpisodeCommentPostApi(9, "讲得好", 4.5f).syncCall(null);
        // The comparison is exact, so the field order and the 4.5 score format must match.
        assertEquals("[{\"episodeId\":9,\"comment\":\"讲得好\",\"score\":4.5}]",
                server.backend().get("/android/sikao/episodes/9/comments"));
    }
}
