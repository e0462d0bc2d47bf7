/*
 * Drives CreatePostActivity through the route /moment/post/create, with request code 1982 and a
 * CommunityInfo parsed from JSON. In every test the backend's posts endpoint answers with id 88.
 * The helpers open, type and postRequest wrap the shared sequence: build the intent through
 * Router, set up the activity, idle the main looper around each edit and pick out the POST to
 * /android/moment/posts. The tests cover plain posting, joining the community first, closing on a
 * refused join and the empty check. They also cover @ mentions, topic insertion and its limit of
 * three, whole-topic deletion and study-room video posts, each checked through the sent
 * contentFrags and fields.
 */
package com.vallenix.android.moment.post.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.community.CommunityInfo;
import com.vallenix.android.moment.post.data.Post;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.moment.user.data.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class CreatePostActivityTest {

    /**
     * Community 3, already joined; tests that pass it go straight to typing and posting.
     */
    private static final String JOINED = "{\"id\":3,\"name\":\"公考圈\",\"hasJoinCommunity\":true}";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Every test starts with a successful posts stub returning id 88, which the first test
        // reads back from the result intent.
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":88}}");
    }

    /**
     * The at and topic buttons take one tap per pass of the main thread: let the pass end.
     */
    @After
    public void finishThePass() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * As the discovery page opens it: the route with the community it knows, for request 1982.
     */
    private static CreatePostActivity open(String communityJson, RouteRequest.Builder extra) {
        // The extra builder lets a test add params such as topicId or extraInfo; the path, request
        // code and community are set on top of it.
        RouteRequest.Builder builder = extra == null ? new RouteRequest.Builder() : extra;
        RouteRequest request = builder.path("/moment/post/create").requestCode(1982)
                .param("communityInfo", new Gson().fromJson(communityJson, CommunityInfo.class)).build();
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(), request);
        CreatePostActivity activity = Robolectric.buildActivity(CreatePostActivity.class, intent).setup().get();
        // Idling after setup runs work queued during creation, such as putting the route's topic
        // into the text.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void type(CreatePostActivity activity, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = activity.findViewById(R.id.content);
        // Inserts at the current cursor, so text lands where the screen left the selection, for
        // example right after an inserted mention.
        content.getText().insert(content.getSelectionStart(), text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Backend.Request postRequest() {
        // Only the first POST to the posts path is taken, so requests to other paths, such as the
        // join, are skipped.
        return server.backend().requests().stream()
                .filter(r -> r.method.equals("POST") && r.path.equals("/android/moment/posts")).findFirst().get();
    }

    private static String text(CreatePostActivity activity) {
        return ((EditText) activity.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void postsTheTextToTheJoinedCommunity() {
        CreatePostActivity activity = open(JOINED, null);
        type(activity, "今天做了一套题");

        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Post post = new Gson().fromJson(shadowOf(activity).getResultIntent()
                .getStringExtra(Post.class.getName()), Post.class);
        assertEquals(88, post.getId());
        JsonObject body = JsonParser.parseString(postRequest().body).getAsJsonObject();
        assertEquals(3, body.get("communityId").getAsInt());
        // A plain typed post sends inputChannel 1 and one fragment of type 1; a later test shows a
        // mention fragment as type 4.
        assertEquals(1, body.get("inputChannel").getAsInt());
        JsonArray frags = body.getAsJsonArray("contentFrags");
        assertEquals(1, frags.size());
        assertEquals("今天做了一套题", frags.get(0).getAsJsonObject().get("display").getAsString());
        assertEquals(1, frags.get(0).getAsJsonObject().get("type").getAsInt());
    }

    @Test
    public void joinsTheCommunityFirstWhenTheUserIsNotInIt() {
        // The community lookup reports not joined, and the join stub answers with JOINED, so the
        // screen has to call join before posting.
        server.backend().put("/android/moment/community",
                "{\"code\":1,\"data\":{\"id\":3,\"hasJoinCommunity\":false}}");
        server.backend().put("/android/moment/community/join", "{\"code\":1,\"data\":" + JOINED + "}");
        CreatePostActivity activity = open("{\"id\":3,\"hasJoinCommunity\":false}", null);

        BackendRule.await(() -> server.backend().requests().stream()
                .anyMatch(r -> r.path.equals("/android/moment/community/join")));
        // Waits until the activity's communityInfo reports joined, and only then types and posts.
        BackendRule.await(() -> activity.communityInfo.isHasJoinCommunity());
        // The community id is sent to the join endpoint in the query string.
        assertEquals("communityId=3", server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/moment/community/join")).findFirst().get().query);
        type(activity, "新人报到");
        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aRefusedJoinClosesTheScreen() {
        server.backend().put("/android/moment/community",
                "{\"code\":1,\"data\":{\"id\":3,\"hasJoinCommunity\":false}}");
        // When the join is answered with code 0, the screen shows the server's msg 圈子已满 as a toast
        // and finishes.
        server.backend().put("/android/moment/community/join", "{\"code\":0,\"msg\":\"圈子已满\"}");
        CreatePostActivity activity = open("{\"id\":3,\"hasJoinCommunity\":false}", null);

        BackendRule.await(activity::isFinishing);
        assertEquals("圈子已满", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyPostIsNotSent() {
        CreatePostActivity activity = open(JOINED, null);

        // Nothing has been typed, and the check stops the send before any request, so no POST
        // reaches the backend.
        activity.findViewById(R.id.title_bar_right).performClick();

        assertEquals("帖子不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.backend().requests().stream().noneMatch(r -> r.method.equals("POST")));
    }

    @Test
    public void aTypedAtMentionsThePickedUser() {
        CreatePostActivity activity = open(JOINED, null);
        type(activity, "谢谢");
        // Typing @ on its own starts the user picker for request 3001 with fromAtChar set.
        type(activity, "@");

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3001, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("fromAtChar", false));
        UserInfo user = new Gson().fromJson("{\"userId\":42,\"displayName\":\"小王\"}", UserInfo.class);
        // The reply carries the picked user and from_at_char. The typed @ is not doubled: the text
        // becomes 谢谢@小王 with a trailing space.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(UserInfo.class.getName(), user).putExtra("from_at_char", true));
        assertEquals("谢谢@小王 ", text(activity));
        type(activity, "老师");
        assertEquals("谢谢@小王 老师", text(activity));

        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        JsonArray frags = JsonParser.parseString(postRequest().body).getAsJsonObject().getAsJsonArray("contentFrags");
        // 谢谢@小王 老师 splits into three fragments: the text 谢谢, a type 4 mention of user 42, and the
        // text ' 老师', whose leading space is the one that followed the mention.
        assertEquals(3, frags.size());
        assertEquals("谢谢", frags.get(0).getAsJsonObject().get("display").getAsString());
        assertEquals(4, frags.get(1).getAsJsonObject().get("type").getAsInt());
        assertEquals(42, frags.get(1).getAsJsonObject().get("userId").getAsLong());
        assertEquals(" 老师", frags.get(2).getAsJsonObject().get("display").getAsString());
    }

    @Test
    public void twoEditsInOnePassAreBothKept() {
        CreatePostActivity activity = open(JOINED, null);
        shadowOf(Looper.getMainLooper()).idle();
        EditText content = activity.findViewById(R.id.content);
        // Two inserts happen before the main looper runs, and both must survive the pass, giving
        // 加油！.
        content.getText().insert(0, "加");
        content.getText().insert(1, "油");
        type(activity, "！");

        assertEquals("加油！", text(activity));
    }

    @Test
    public void topicsStartThePostAndAreLimitedToThree() {
        // topicId and topicName on the route put #国考# and a space at the start of the text.
        CreatePostActivity activity = open(JOINED, new RouteRequest.Builder().param("topicId", 5).param("topicName", "国考"));
        assertEquals("#国考# ", text(activity));

        // Two more topics picked through request 3003 bring the count to three.
        for (int id = 6; id <= 7; id++) {
            activity.findViewById(R.id.label).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(3003, picker.requestCode);
            Topic topic = new Topic();
            topic.setId(id);
            topic.setName("话题" + id);
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                    new Intent().putExtra(Topic.class.getName(), topic));
            // The buttons take one tap per pass of the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("#国考# #话题6# #话题7# ", text(activity));

        // A fourth tap shows the limit toast and starts no picker.
        activity.findViewById(R.id.label).performClick();

        assertEquals(activity.getString(R.string.moment_most_topic_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void deletingATopicTakesItWholeAndFreesItsPlace() {
        CreatePostActivity activity = open(JOINED, new RouteRequest.Builder().param("topicId", 5).param("topicName", "国考"));
        EditText content = activity.findViewById(R.id.content);
        type(activity, "加油");

        // The text is #国考# 加油, and deleting index 3 to 4 removes only the closing #. The whole
        // #国考# token and its space go with it, leaving 加油.
        content.getText().delete(3, 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("加油", text(activity));
        activity.findViewById(R.id.label).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // With the topic gone, the picker is told that no ids are selected, so its place is free
        // again.
        assertEquals("[]", picker.intent.getStringExtra("selectedIds"));
    }

    @Test
    public void aStudyRoomPostShowsItsVideoAndSendsIt() {
        // An extraInfo of type studyRoom with a vodId shows the video player and hides the image
        // grid.
        CreatePostActivity activity = open(JOINED, new RouteRequest.Builder().param("extraInfo",
                "{\"type\":\"studyRoom\",\"payload\":{\"vodId\":12,\"vodUrl\":\"http://127.0.0.1/v.mp4\"}}"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vod_player).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.images).getVisibility());
        type(activity, "自习打卡");

        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        JsonObject body = JsonParser.parseString(postRequest().body).getAsJsonObject();
        // The vodId from extraInfo is sent, and contentType is 3 for this video post.
        assertEquals(12, body.get("vodId").getAsLong());
        assertEquals(3, body.get("contentType").getAsInt());
    }
}
