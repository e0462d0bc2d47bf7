package com.vallenix.android.jiakao.keypointdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.jiakao.R;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class JiakaoKeyPointDetailActivityTest {

    private static final String ITEM = "/android/keypoints/12/items/34";

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * As the route "/{tiCourseId}/keypoints/{keypointId}/items/{itemId}" opens it.
     */
    private JiakaoKeyPointDetailActivity open() {
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/3/keypoints/12/items/34");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JiakaoKeyPointDetailActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(JiakaoKeyPointDetailActivity.class, started).setup().get();
    }

    private static String page(JiakaoKeyPointDetailActivity activity) {
        return shadowOf(activity.webView).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void showsTheItemsVideoAndContentFittedToTheScreen() {
        server.backend().put(ITEM, "{\"content\":\"<p>倒车入库要点</p><img src=\\\"a.png\\\" width=\\\"640px\\\" height=\\\"360\\\">\","
                + "\"hasVideo\":true,\"mediaUrl\":\"http://media.example/v.mp4\",\"cover\":\"\","
                + "\"mediaMeta\":{\"width\":640,\"height\":360}}");
        JiakaoKeyPointDetailActivity activity = open();
        BackendRule.await(() -> page(activity) != null);

        assertEquals(View.VISIBLE, activity.videoView.getVisibility());
        String html = page(activity);
        assertTrue(html.contains("<p>倒车入库要点</p>"));
        assertTrue(html.contains("width=\"100%\""));
        assertFalse(html.contains("height="));
        Backend.Request request = server.backend().requests().stream()
                .filter(r -> r.path.equals(ITEM)).findFirst().get();
        assertEquals("ape_course_id=3", request.query);
    }

    @Test
    public void anItemWithoutVideoShowsOnlyItsContent() {
        server.backend().put(ITEM, "{\"content\":\"<p>科目一</p>\",\"hasVideo\":false}");
        JiakaoKeyPointDetailActivity activity = open();
        BackendRule.await(() -> page(activity) != null);

        assertEquals(View.GONE, activity.videoView.getVisibility());
    }

    @Test
    public void theTitleBarSharesTheAppsDownloadPage() {
        server.backend().put(ITEM, "{\"content\":\"<p>科目一</p>\",\"hasVideo\":false}");
        JiakaoKeyPointDetailActivity activity = open();
        BackendRule.await(() -> page(activity) != null);

        activity.findViewById(R.id.title_bar_right_text).performClick();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
        ShareInfo info = (ShareInfo) dialog.getArguments().getSerializable(ShareInfo.class.getName());
        assertEquals("下载示例App，驾考题免费刷！", info.getTitle());
        assertEquals("http://m.example/#/download/gwy", info.getJumpUrl());
    }

    @Test
    public void aFailedLoadClosesThePage() {
        JiakaoKeyPointDetailActivity activity = open();
        BackendRule.await(activity::isFinishing);
    }
}
