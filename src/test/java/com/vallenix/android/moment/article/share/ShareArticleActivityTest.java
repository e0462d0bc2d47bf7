/*
 * Drives the screen that shares an article as a community post. setUp stubs a joined community
 * with id 3, and open routes to the screen with the article and an optional topic, waits until the
 * activity's community field is filled from that stub, then drains the main looper. Tests type
 * into the content box, publish through the title bar's right button and read the POST body the
 * backend recorded. Other tests drive the at and topic pickers and check the topic ids the
 * activity keeps in selectedTopicIds.
 */
package com.vallenix.android.moment.article.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.topic.Topic;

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

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class ShareArticleActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Community id 3 is what the published post must carry as communityId.
        server.backend().put("/android/moment/community",
                "{\"code\":1,\"data\":{\"id\":3,\"hasJoinCommunity\":true}}");
    }

    /**
     * The at and topic buttons take one tap per pass of the main thread: let the pass end.
     */
    @After
    public void finishThePass() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShareArticleActivity open(Topic topic) {
        Article article = new Gson().fromJson("{\"id\":101,\"title\":\"晨读：申论的开头\",\"preface\":\"好的开头是一半\"}",
                Article.class);
        // The article always travels as a route parameter, and a topic is added only when a test
        // passes one.
        RouteRequest.Builder builder = new RouteRequest.Builder().path("/moment/share/article").param("article", article);
        if (topic != null) {
            builder.param("topic", topic);
        }
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(), builder.build());
        ShareArticleActivity activity = Robolectric.buildActivity(ShareArticleActivity.class, intent).setup().get();
        // Publishing and the pickers need the community, so open waits for it to load from the
        // stub.
        BackendRule.await(() -> activity.community != null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void sharesTheArticleAsAPost() {
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":91}}");
        ShareArticleActivity activity = open(null);
        ViewGroup preview = activity.findViewById(R.id.special_content_container);
        assertEquals("晨读：申论的开头", ((TextView) preview.findViewById(R.id.morning_read_title)).getText().toString());
        EditText content = activity.findViewById(R.id.content);
        content.getText().insert(0, "推荐大家读");
        // Lets work posted by the edit run before the publish tap reads the text.
        shadowOf(Looper.getMainLooper()).idle();

        // The title bar's right button publishes the post.
        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject body = JsonParser.parseString(server.backend().requests().stream()
                .filter(r -> r.method.equals("POST")).findFirst().get().body).getAsJsonObject();
        assertEquals(101, body.get("articleId").getAsLong());
        assertEquals(3, body.get("communityId").getAsInt());
        // The typed text becomes the display of the first content fragment.
        assertEquals("推荐大家读", body.getAsJsonArray("contentFrags").get(0).getAsJsonObject()
                .get("display").getAsString());
    }

    @Test
    public void aFailedShareKeepsTheDraft() {
        // code 0 makes publishing fail with a message.
        server.backend().put("/android/moment/posts", "{\"code\":0,\"msg\":\"稍后再试\"}");
        ShareArticleActivity activity = open(null);
        ((EditText) activity.findViewById(R.id.content)).getText().insert(0, "推荐");
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after a failed publish, so the typed draft is not lost.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theRoutesTopicStartsTheTextAndTheAtButtonOpensThePicker() {
        Topic topic = new Topic();
        topic.setId(8);
        topic.setName("晨读");
        ShareArticleActivity activity = open(topic);
        // The routed topic is written at the start as #name# followed by a space.
        assertEquals("#晨读# ", ((EditText) activity.findViewById(R.id.content)).getText().toString());

        activity.findViewById(R.id.at).performClick();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(3001, picker.requestCode);
        // The default is true here, so reading false shows the activity put false into the intent
        // itself.
        assertFalse(picker.intent.getBooleanExtra("fromAtChar", true));
        // The routed topic's id 8 is counted as selected.
        assertTrue(activity.selectedTopicIds.contains(8));
    }

    @Test
    public void aTopicPickedTwiceStaysCountedWhileOneOfItsBlocksRemains() {
        Topic topic = new Topic();
        topic.setId(8);
        topic.setName("晨读");
        ShareArticleActivity activity = open(topic);
        // The label button opens the topic picker.
        activity.findViewById(R.id.label).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Returning the same topic appends a second block, so the text holds the topic twice.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(Topic.class.getName(), topic));
        EditText content = activity.findViewById(R.id.content);
        assertEquals("#晨读# #晨读# ", content.getText().toString());

        // Deleting one character breaks the first block, and the whole block goes: ten characters
        // become five, not nine.
        content.getText().delete(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("#晨读# ", content.getText().toString());
        // Id 8 stays selected because one of its blocks remains.
        assertTrue(activity.selectedTopicIds.contains(8));
    }

    @Test
    public void withoutACommunityTheScreenCloses() {
        // code 0 means the screen cannot get its community.
        server.backend().put("/android/moment/community", "{\"code\":0,\"msg\":\"出错了\"}");
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/share/article")
                        .param("article", new Gson().fromJson("{\"id\":101}", Article.class)).build());
        ShareArticleActivity activity = Robolectric.buildActivity(ShareArticleActivity.class, intent).setup().get();

        // Without a community the screen shows a toast and finishes on its own.
        BackendRule.await(activity::isFinishing);
        assertEquals("获取圈子信息失败", ShadowToast.getTextOfLatestToast());
    }
}
