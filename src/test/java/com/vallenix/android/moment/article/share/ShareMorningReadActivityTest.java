/*
 * Checks the morning-read sharing screen from preview to publish. The article comes in as a JSON
 * string extra and is previewed by its title. Once the stubbed topics load, the topic strip
 * becomes visible. Typing, tapping the first topic and publishing then send one POST. Its body
 * must carry the article id, the community id from the community stub, and contentFrags with the
 * typed text first and the chosen topic id second. A success toast and a finishing screen close
 * the flow.
 */
package com.vallenix.android.moment.article.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ShareMorningReadActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void sharesTheArticleWithTheWrittenTextAndTopic() {
        // Three stubs: community 3 already joined, a single topic with id 8, and a successful post
        // reply. The asserted ids 3 and 8 trace back to these.
        server.backend().put("/android/moment/community", "{\"code\":1,\"data\":{\"id\":3,\"hasJoinCommunity\":true}}");
        server.backend().put("/android/moment/topics", "{\"code\":1,\"data\":[{\"id\":8,\"name\":\"晨读\"}]}");
        server.backend().put("/android/moment/posts", "{\"code\":1,\"data\":{\"id\":91}}");
        // The article is passed as raw JSON under the article extra, and its id 101 is what later
        // appears as articleId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareMorningReadActivity.class)
                .putExtra("article", "{\"id\":101,\"title\":\"晨读：申论的开头\",\"preface\":\"好的开头是一半\"}");
        ShareMorningReadActivity activity = Robolectric.buildActivity(ShareMorningReadActivity.class, intent).setup().get();
        View preview = activity.findViewById(R.id.morning_read_post);
        assertEquals("晨读：申论的开头", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        // The test waits for the tags indicator to turn visible and uses that as the signal that
        // the topic list has loaded.
        BackendRule.await(() -> activity.findViewById(R.id.tags_indicator).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.content)).getText().insert(0, "推荐大家读");
        shadowOf(Looper.getMainLooper()).idle();
        // The tags view holds pages of topic views, and child 0 of page 0 is the single stubbed
        // topic 晨读 with id 8.
        ViewGroup topicPage = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tags)).getChildAt(0);
        topicPage.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.title_bar_right).performClick();

        BackendRule.await(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject body = JsonParser.parseString(server.backend().requests().stream()
                .filter(r -> r.method.equals("POST")).findFirst().get().body).getAsJsonObject();
        assertEquals(101, body.get("articleId").getAsLong());
        assertEquals(3, body.get("communityId").getAsInt());
        // Fragment order follows the order of input: the typed text is at index 0 and the tapped
        // topic at index 1.
        JsonArray frags = body.getAsJsonArray("contentFrags");
        assertEquals("推荐大家读", frags.get(0).getAsJsonObject().get("display").getAsString());
        assertEquals(8, frags.get(1).getAsJsonObject().get("topicId").getAsLong());
    }
}
