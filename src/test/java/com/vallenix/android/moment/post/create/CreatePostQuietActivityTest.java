/*
 * Runs the quiet post-creation activity against a stubbed backend and checks what it posts and the
 * result it returns. Each test maps backend paths to JSON answers, opens the activity through the
 * router with route params, and waits until the activity finishes by itself. The test then reads
 * the result code and the recorded POST requests. The three cases are a direct post into a joined
 * community, a post the server rejects, and a post with no community param, where the stubbed
 * community and join answers supply the id.
 */
package com.vallenix.android.moment.post.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.community.CommunityInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class CreatePostQuietActivityTest {

    /**
     * A JUnit rule field is created again for each test method, so every test starts with its own
     * stubbed paths and an empty request log.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // Clears the current activity held by the runtime singleton, so one left by an earlier
        // test in the same process is not seen as current here.
        FbRuntime.getInstance().setCurrentActivity(null);
    }

    /**
     * Builds the intent through the router with the same path the app uses, so the route params
     * reach the activity as the router encodes them; setup() then runs create, start and resume.
     */
    private static CreatePostQuietActivity open(RouteRequest.Builder builder) {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                builder.path("/moment/post/create/quiet").requestCode(7).build());
        return Robolectric.buildActivity(CreatePostQuietActivity.class, intent).setup().get();
    }

    @Test
    public void postsWithoutAnEditorAndReturnsThePost() {
        // A code of 1 with a data object is the success shape; the id is not checked.
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":90}}");
        // The community is already marked as joined, unlike the last test, which passes no
        // community at all.
        CreatePostQuietActivity activity = open(new RouteRequest.Builder()
                .param("communityInfo", new Gson().fromJson("{\"id\":3,\"hasJoinCommunity\":true}", CommunityInfo.class))
                .param("text", "打卡第3天")
                .param("topic", "每日打卡")
                .param("link", "http://127.0.0.1/checkin")
                .param("inputChannel", 5));

        // The post runs asynchronously, so the test polls until the activity calls finish()
        // instead of asserting right after setup.
        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Takes the first recorded POST and parses its raw body so each field can be checked.
        JsonObject body = JsonParser.parseString(server.backend().requests().stream()
                .filter(r -> r.method.equals("POST")).findFirst().get().body).getAsJsonObject();
        JsonArray frags = body.getAsJsonArray("contentFrags");
        // The topic becomes the first fragment, wrapped in # marks with a trailing space and typed
        // 3, and the plain text follows as the second fragment.
        assertEquals("#每日打卡# ", frags.get(0).getAsJsonObject().get("display").getAsString());
        assertEquals(3, frags.get(0).getAsJsonObject().get("type").getAsInt());
        assertEquals("打卡第3天", frags.get(1).getAsJsonObject().get("display").getAsString());
        assertEquals(5, body.get("inputChannel").getAsInt());
        // The link param becomes the post tail's url, and the tail carries a fixed label the test
        // did not pass in.
        assertEquals("查看详情", body.getAsJsonObject("postTailInfo").get("text").getAsString());
        assertEquals("http://127.0.0.1/checkin", body.getAsJsonObject("postTailInfo").get("url").getAsString());
    }

    @Test
    public void aFailedPostJustCloses() {
        // A code of 0 with a message is the failure shape.
        server.backend().put("/android/moment/posts", "{\"code\":0,\"msg\":\"发帖太频繁\"}");
        CreatePostQuietActivity activity = open(new RouteRequest.Builder()
                .param("communityInfo", new Gson().fromJson("{\"id\":3,\"hasJoinCommunity\":true}", CommunityInfo.class))
                .param("text", "打卡"));

        BackendRule.await(activity::isFinishing);
        // Only asserts the result is not OK; the server message itself is not checked.
        assertTrue(shadowOf(activity).getResultCode() != Activity.RESULT_OK);
    }

    @Test
    public void joinsTheCommunityFirstThenPosts() {
        // The community lookup reports the user as not joined and the join answer reports joined,
        // both for community 4.
        server.backend().put("/android/moment/community", "{\"code\":1,\"data\":{\"id\":4,\"hasJoinCommunity\":false}}");
        server.backend().put("/android/moment/community/join", "{\"code\":1,\"data\":{\"id\":4,\"hasJoinCommunity\":true}}");
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":91}}");
        // No communityInfo param, so the id can only come from the stubbed community answers.
        CreatePostQuietActivity activity = open(new RouteRequest.Builder().param("text", "打卡"));

        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Filters by path as well as method, since other calls in this flow may also be recorded
        // as POSTs; communityId 4 proves the joined community was used.
        assertEquals(4, JsonParser.parseString(server.backend().requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("/android/moment/posts")).findFirst().get().body)
                .getAsJsonObject().get("communityId").getAsInt());
    }
}
