/*
 * Opens the article review list through its route, with two pending articles stubbed, and waits
 * for both rows to appear. It then taps the first row and checks that the in-app browser opens
 * with a fixed title and the article's URL resolved against the backend host.
 */
package com.vallenix.android.moment.article.review;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;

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
public class ArticleReviewActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        server.backend().put("/android/moment/articles/review", "{\"code\":1,\"data\":["
                + "{\"id\":101,\"title\":\"待审：申论开头\",\"preface\":\"开头三法\",\"contentURL\":\"/article/101.html\"},"
                + "{\"id\":102,\"title\":\"待审：行测速算\",\"preface\":\"速算五招\",\"contentURL\":\"http://127.0.0.1/a/102\"}]}");
    }

    /**
     * Drains the looper, then lays the list out in a fixed 1080 x 1920 box, which makes both rows
     * real children that can be read and clicked.
     */
    private static RecyclerView list(ArticleReviewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void listsTheArticlesAndOpensOneInTheBrowser() {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/article/review").build());
        ArticleReviewActivity activity = Robolectric.buildActivity(ArticleReviewActivity.class, intent).setup().get();

        BackendRule.await(() -> list(activity).getChildCount() == 2);
        View first = list(activity).getChildAt(0);
        assertEquals("待审：申论开头", ((TextView) first.findViewById(R.id.article_title)).getText().toString());
        // The first request pages from offset 0 and asks for 20 articles at a time.
        assertEquals("offset=0&num=20", server.backend().requests().get(0).query);

        first.performClick();

        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("文章详情", browser.getStringExtra("title"));
        // Article 101's relative contentURL is prefixed with http and the backend's host, while an
        // absolute URL like 102's would need no prefix.
        assertEquals("http://" + server.backend().getHost() + "/article/101.html", browser.getStringExtra("url"));
    }
}
