/*
 * Exercises the article page's audio play list under Robolectric against the loopback backend that
 * BackendRule starts for each test. Each test opens article 101 through the router, waits until
 * the page's WebView has loaded a URL, and then calls the Java object registered on it as
 * "hybridAudio", just as the page's script would, to open an AudioPlayListDialog. The @Before step
 * resets the shared runtime and player, saves a signed-in user, stubs every path the page and
 * dialog request, and registers the durations the shadow media player reports. The helpers idle
 * the main looper and lay out recycler views at a fixed size so that their rows exist before the
 * assertions read them.
 */
package com.vallenix.android.business.moment.auido.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.business.moment.R;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.article.activity.ArticleDetailActivity;
import com.vallenix.android.moment.article.view.ArticleDetailView;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.AudioPlayManager;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * The play list of the morning read, as the article page opens it (its page calls
 * hybridAudio.playList).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayListDialogTest {

    /**
     * Both URLs are also keys for ShadowMediaPlayer.addMediaInfo in seed, which gives the shadow
     * player 125.5 s for the first audio and 98 s for the second when one of them is set as a
     * source.
     */
    private static final String AUDIO_1 = "http://127.0.0.1/morning/1.mp3";
    private static final String AUDIO_2 = "http://127.0.0.1/morning/2.mp3";

    /**
     * The no-argument rule loads no seed resource, so every response comes from the put calls in
     * seed or in the test itself.
     */
    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void seed() {
        // The runtime, the player and the user store are reached through getInstance, so their
        // state can carry from one test to the next; this clears the current activity and stops
        // any audio before each test.
        FbRuntime.getInstance().setCurrentActivity(null);
        AudioPlayManager.getInstance().stop();
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7,\"nickname\":\"小明\"}", User.class));
        // Source id 9 appears here and in every list row, and the list request asserted below
        // carries sourceId=9.
        server.backend().put("/android/article/summary", "{\"code\":1,\"data\":{\"id\":101,\"title\":\"晨读一\","
                + "\"contentURL\":\"/article/101.html\",\"contentType\":4,\"score\":100,\"sourceInfo\":{\"id\":9},"
                + "\"audio\":{\"id\":31,\"name\":\"晨读一\",\"duration\":125500,\"sourceURL\":\"" + AUDIO_1 + "\"}}}");
        server.backend().put("/android/moment/comments", "{\"code\":1,\"data\":[]}");
        // Two rows: article 101 with audio 31 already read, and article 102 with audio 32 unread.
        // Both declare a duration of 125500 ms, which the row shows as "2:05" (125.5 s is 2 min 5
        // s, and the half second is dropped).
        server.backend().put("/android/moment/audio/articles", "{\"code\":1,\"data\":["
                + summary(101, 100, 31, "晨读一", AUDIO_1, false) + ","
                + summary(102, 200, 32, "晨读二", AUDIO_2, true) + "]}");
        // The count feeds the total label that listsTheColumnsAudiosWithTheirCount waits for.
        server.backend().put("/android/moment/audio/articles/count", "{\"code\":1,\"data\":2}");
        // MediaInfo takes the duration in ms and a preparation delay; a delay of 0 lets playback
        // start within the short idles used below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_1), new ShadowMediaPlayer.MediaInfo(125500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO_2), new ShadowMediaPlayer.MediaInfo(98000, 0));
    }

    /**
     * The unread flag sits inside the audio object, not on the article, and the declared duration
     * is 125500 for every row whatever the media info says.
     */
    private static String summary(long id, long score, int audioId, String name, String url, boolean unread) {
        return "{\"id\":" + id + ",\"score\":" + score + ",\"sourceInfo\":{\"id\":9},\"audio\":{\"id\":" + audioId
                + ",\"name\":\"" + name + "\",\"duration\":125500,\"sourceURL\":\"" + url + "\",\"unread\":" + unread
                + "}}";
    }

    /**
     * Rows are only created when the RecyclerView is measured and laid out. Pending posts such as
     * adapter updates run first, then an exact 1080 by 1920 pass makes getChildCount and
     * getChildAt reflect the adapter.
     */
    private static RecyclerView layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * The route path carries article id 101. The wait covers both steps of loading: the list must
     * first contain its web_view row, and that WebView must then have loaded a URL, before the
     * bridges are used.
     */
    private static ArticleDetailActivity openArticle() {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/article/detail/101").build());
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        BackendRule.await(() -> web(activity) != null && shadowOf(web(activity)).getLastLoadedUrl() != null);
        return activity;
    }

    /**
     * The WebView lives in a row of list_view, so this returns null until that row is laid out;
     * the null check in openArticle allows for that.
     */
    private static WebView web(ArticleDetailActivity activity) {
        RecyclerView list = layout(activity.findViewById(com.vallenix.android.moment.R.id.list_view));
        return list.findViewById(com.vallenix.android.moment.R.id.web_view);
    }

    private static ArticleDetailView.AudioPlayerBridge audioBridge(ArticleDetailActivity activity) {
        return (ArticleDetailView.AudioPlayerBridge) shadowOf(web(activity)).getJavascriptInterface("hybridAudio");
    }

    /**
     * playList(101, 101) asks for the list. Idling lets the dialog be shown so that
     * getLatestDialog can find it, and waiting for two rows ensures both seeded summaries have
     * arrived.
     */
    private static AudioPlayListDialog openList(ArticleDetailActivity activity) {
        audioBridge(activity).playList(101, 101);
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayListDialog dialog = (AudioPlayListDialog) ShadowDialog.getLatestDialog();
        BackendRule.await(() -> layout(dialog.recyclerView).getChildCount() == 2);
        return dialog;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Row 0 is article 101, whose audio is marked read. The asserted query shows that the first
     * page starts from score 0 going after, asking for 20 rows. The count label gets its own wait
     * because it is filled from a separate request.
     */
    @Test
    public void listsTheColumnsAudiosWithTheirCount() {
        ArticleDetailActivity activity = openArticle();

        AudioPlayListDialog dialog = openList(activity);

        RecyclerView list = layout(dialog.recyclerView);
        assertEquals("晨读一", text(list.getChildAt(0), R.id.audio_title));
        assertEquals("2:05", text(list.getChildAt(0), R.id.audio_during));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.read_status).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.audio_during).getVisibility());
        BackendRule.await(() -> "共2条".equals(dialog.playNum.getText().toString()));
        assertTrue(server.backend().requests().stream().anyMatch(r -> r.path.equals("/android/moment/audio/articles")
                && r.query.equals("sourceId=9&score=0&num=20&direction=after")));
        assertEquals("顺序播放", dialog.repeatModeTxt.getText().toString());
    }

    /**
     * Three clicks go through the three modes and back to the first: sequential, then list loop,
     * then single loop, then sequential again.
     */
    @Test
    public void theRepeatButtonGoesRoundTheModes() {
        AudioPlayListDialog dialog = openList(openArticle());

        dialog.repeatMode.performClick();
        assertEquals("列表循环", dialog.repeatModeTxt.getText().toString());
        dialog.repeatMode.performClick();
        assertEquals("单曲循环", dialog.repeatModeTxt.getText().toString());
        dialog.repeatMode.performClick();

        assertEquals("顺序播放", dialog.repeatModeTxt.getText().toString());
    }

    /**
     * play() starts the article's own audio, id 31. The 100 ms idle lets the shadow player prepare
     * with its zero delay and start.
     */
    @Test
    public void thePagePlaysItsAudio() {
        ArticleDetailActivity activity = openArticle();

        audioBridge(activity).play();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertTrue(AudioPlayManager.getInstance().isPlaying());
        assertEquals(31, AudioPlayManager.getInstance().getCurrentAudio().getId());
    }

    @Test
    public void pickingAnotherAudioPlaysItAndOpensItsArticle() {
        ArticleDetailActivity activity = openArticle();
        // The page says it is ready: it now follows the player.
        ((ArticleDetailView.PageStateBridge) shadowOf(web(activity)).getJavascriptInterface("hybridDom")).domReady();
        AudioPlayListDialog dialog = openList(activity);

        // Row 1 holds article 102 with audio 32. Picking it switches the player, finishes this
        // page, and starts a new ArticleDetailActivity whose articleId extra is the string "102".
        layout(dialog.recyclerView).getChildAt(1).findViewById(R.id.bodyLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(32, AudioPlayManager.getInstance().getCurrentAudio().getId());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("articleId"));
    }

    @Test
    public void deletingARowTakesItOffTheList() {
        AudioPlayListDialog dialog = openList(openArticle());

        // No wait follows the click, only a layout, so the row is taken out of the adapter without
        // a server round trip.
        layout(dialog.recyclerView).getChildAt(0).findViewById(R.id.delete_play_item).performClick();

        assertEquals(1, layout(dialog.recyclerView).getChildCount());
        assertEquals("晨读二", text(layout(dialog.recyclerView).getChildAt(0), R.id.audio_title));
    }

    @Test
    public void anArticleWithoutAudioBeforeThePlayingOneLetsItBeMarkedRead() {
        // A first row for article 100 has no audio object. That makes the indices 0 for article
        // 100, 1 for article 101 and 2 for article 102, whose audio starts unread.
        server.backend().put("/android/moment/audio/articles", "{\"code\":1,\"data\":[{\"id\":100,\"score\":50},"
                + summary(101, 100, 31, "晨读一", AUDIO_1, false) + "," + summary(102, 200, 32, "晨读二", AUDIO_2, true) + "]}");
        audioBridge(openArticle()).playList(101, 101);
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayListDialog dialog = (AudioPlayListDialog) ShadowDialog.getLatestDialog();
        BackendRule.await(() -> layout(dialog.recyclerView).getChildCount() == 3);

        // Reporting article 102's audio as the current one must clear its unread flag even though
        // an audio-less row comes before it.
        dialog.onAudioChanged(dialog.adapter.getSummaries().get(2).getAudio());

        assertFalse(dialog.adapter.getSummaries().get(2).getAudio().isUnread());
    }

    @Test
    public void pullingShowsTheEarlierAudiosOnTop() {
        // The stub is registered under the full query the pull is expected to send: rows before
        // score 100, which is the score of the top row, article 101.
        server.backend().put("/android/moment/audio/articles?sourceId=9&score=100&num=20&direction=before",
                "{\"code\":1,\"data\":[" + summary(100, 50, 30, "晨读零", AUDIO_1, false) + "]}");
        AudioPlayListDialog dialog = openList(openArticle());

        // autoRefresh starts a pull as if the user had dragged the list. The first wait confirms
        // that the request went out, and the 500 ms idle lets the response be handled before the
        // rows are counted.
        dialog.pullRefreshContainer.autoRefresh(true);
        BackendRule.await(() -> server.backend().requests().stream()
                .anyMatch(r -> r.query != null && r.query.endsWith("score=100&num=20&direction=before")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        BackendRule.await(() -> layout(dialog.recyclerView).getChildCount() == 3);
        assertEquals("晨读零", text(layout(dialog.recyclerView).getChildAt(0), R.id.audio_title));
        // Refreshing ends after the container's own delay, so this idles in 100 ms steps until the
        // spinner stops, with the ten-second limit of await.
        BackendRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !dialog.pullRefreshContainer.isRefreshing();
        });
    }

    /**
     * With an empty list there is no top row to page back from, so a pull has to end by itself
     * rather than wait for a response.
     */
    @Test
    public void aPullOnAnEmptyListEndsAtOnce() {
        server.backend().put("/android/moment/audio/articles", "{\"code\":1,\"data\":[]}");
        ArticleDetailActivity activity = openArticle();
        audioBridge(activity).playList(101, 101);
        shadowOf(Looper.getMainLooper()).idle();
        AudioPlayListDialog dialog = (AudioPlayListDialog) ShadowDialog.getLatestDialog();
        // The pull is started only after the first load (direction=after) has been requested and
        // handled, so the load and the pull do not overlap.
        BackendRule.await(() -> server.backend().requests().stream()
                .anyMatch(r -> r.query != null && r.query.endsWith("direction=after")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        dialog.pullRefreshContainer.autoRefresh(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // After one second the container has stopped refreshing and the dialog's loading flag is
        // clear.
        assertFalse(dialog.pullRefreshContainer.isRefreshing());
        assertFalse(dialog.loading);
    }
}
