/*
 * Opens a key-point item through its route and checks three things. The id parts of the route must
 * land in the item request. The video must be shown and play on click. The HTML loaded into the
 * web view must be fitted to the screen width.
 */
package com.vallenix.android.jiakao.keypointdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import backend.Backend;
import unnamed.R;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class JiakaoKeyPointDetailActivityTest {

    private static final String ITEM = "/android/keypoints/12/items/34";

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void itsRouteShowsTheItemsPlayableVideoAndContentFittedToTheScreen() {
        // The image has a fixed pixel width and a height, and both are expected to be rewritten in
        // the loaded HTML.
        server.backend().put(ITEM, "{\"content\":\"<p>倒车入库要点</p><img src=\\\"a.png\\\" width=\\\"640px\\\" height=\\\"360\\\">\","
                + "\"hasVideo\":true,\"mediaUrl\":\"http://media.example/v.mp4\",\"cover\":\"\"}");
        // In /3/keypoints/12/items/34, the 3 becomes the ape_course_id query, while 12 and 34 form
        // the item path.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/3/keypoints/12/items/34");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JiakaoKeyPointDetailActivity activity = Robolectric.buildActivity(JiakaoKeyPointDetailActivity.class, started).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // Loading the HTML into the web view is the step waited for.
        BackendRule.await(() -> web.getLastLoadDataWithBaseURL() != null);

        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        activity.videoView.findViewById(R.id.video_player_play).performClick();
        assertTrue(activity.videoView.isPlaying());
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>倒车入库要点</p>"));
        // The image width becomes 100% and every height attribute is gone, so the image scales
        // with the screen.
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("height="));
        Backend.Request request = server.backend().requests().stream().filter(r -> r.path.equals(ITEM)).findFirst().get();
        // The course id travels as a query parameter, not in the item path.
        assertEquals("ape_course_id=3", request.query);
    }
}
