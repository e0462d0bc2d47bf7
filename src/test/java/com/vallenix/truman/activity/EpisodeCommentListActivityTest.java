/*
 * Opens the comment list through ActivityUtils as a lesson row would, and checks it against
 * comments seeded in a BackendRule stub. It covers the user's own comment from the /my path shown
 * apart from the list, the write entry when that path has nothing, and the comment screen's result
 * taking the top. It also covers paging by fifty and the empty tip. comment and page build the
 * server's JSON. The waits poll with the items and shows helpers, because the requests complete
 * off the main thread.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.EpisodeComment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A lesson's comments, fifty a page, with the user's own comment on top or, when the server has
 * none (404), the entry to write one.
 */
@RunWith(RobolectricTestRunner.class)
public class EpisodeCommentListActivityTest {

    private static final String COMMENTS = "/android/sikao/episodes/33/comments";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
    }

    /**
     * One comment as the server sends it, for episode 33 with a fixed creation time.
     */
    private static String comment(int userId, int score, String text) {
        return "{\"episodeId\":33,\"userId\":" + userId + ",\"score\":" + score + ",\"createdTime\":1500000000000,"
                + "\"comment\":\"" + text + "\"}";
    }

    /**
     * Builds a page of count comments numbered from from, with total as pageInfo.totalItem. User
     * ids start at 100 + from, so no row belongs to user 7. For example, page(53, 50, 3) yields
     * users 150 to 152 with texts 评论50 to 评论52.
     */
    private static String page(int total, int from, int count) {
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < count; i++) {
            list.append(i == 0 ? "" : ",").append(comment(100 + from + i, 8, "评论" + (from + i)));
        }
        return "{\"list\":[" + list + "],\"pageInfo\":{\"totalItem\":" + total + "}}";
    }

    /** Opened as a lesson row's comment tab opens it. */
    private static EpisodeCommentListActivity open(boolean canComment) {
        // canComment travels through ActivityUtils into the intent, so the list reads it as the
        // app sets it.
        Activity lessons = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toEpisodeCommentList(lessons, 33, canComment);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        return Robolectric.buildActivity(EpisodeCommentListActivity.class, intent).setup().get();
    }

    @Test
    public void commentsListWithTheUsersOwnOnTop() {
        // Three comments, one of them by user 7, the same comment the /my path returns.
        server.backend().put(COMMENTS, "{\"list\":[" + comment(8, 8, "讲得清楚") + "," + comment(7, 10, "我的评价") + ","
                + comment(9, 6, "还行") + "],\"pageInfo\":{\"totalItem\":3}}");
        server.backend().put(COMMENTS + "/my", comment(7, 10, "我的评价"));
        EpisodeCommentListActivity activity = open(true);
        ListView list = activity.findViewById(R.id.comment_list);
        // Three comments come back but only two rows are expected, because the user's own comment
        // is kept out of the list and shown in comment_mine.
        BackendRule.await(() -> items(list.getAdapter()) == 2
                && activity.findViewById(R.id.comment_mine).getVisibility() == View.VISIBLE);

        // The title count comes from pageInfo.totalItem (3), not from the two rows shown.
        assertTrue(shows(activity.findViewById(R.id.title_bar), "评价（3）"));
        assertTrue(shows(activity.findViewById(R.id.comment_mine_container), "我的评价"));
        // With an own comment present, the entry for writing one is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input).getVisibility());
        assertTrue(shows(list, "讲得清楚"));
    }

    @Test
    public void withoutAnOwnCommentTheServers404OffersTheInputAndItsResultTakesTheTop() {
        // Nothing is put at the /my path, and the stub's 404 there is what makes the list offer
        // the input.
        server.backend().put(COMMENTS, page(2, 0, 2));
        EpisodeCommentListActivity activity = open(true);
        BackendRule.await(() -> activity.findViewById(R.id.comment_input).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.comment_mine).getVisibility());

        activity.findViewById(R.id.comment_input).performClick();
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EpisodeCommentActivity.class.getName(), write.intent.getComponent().getClassName());
        // The comment screen is started for a result with request code 17 and the episode id under
        // "episode.id".
        assertEquals(17, write.requestCode);
        assertEquals(33, write.intent.getIntExtra("episode.id", 0));

        EpisodeComment mine = new EpisodeComment();
        mine.setEpisodeId(33);
        mine.setUserId(7);
        mine.setScore(8);
        mine.setComment("新写的评价");
        // The result is fed back without any new request; the returned comment takes the top and
        // the input hides.
        shadowOf(activity).receiveResult(write.intent, Activity.RESULT_OK,
                new Intent().putExtra(EpisodeCommentActivity.KEY_COMMENT, mine));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comment_mine).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input).getVisibility());
        assertTrue(shows(activity.findViewById(R.id.comment_mine_container), "新写的评价"));
    }

    @Test
    public void pagesOfFiftyStopOnAShortPage() {
        // Pages are seeded by query: a full first page of 50, then 3 more out of a total of 53.
        server.backend().put(COMMENTS + "?page=0&pageSize=50", page(53, 0, 50));
        server.backend().put(COMMENTS + "?page=1&pageSize=50", page(53, 50, 3));
        EpisodeCommentListActivity activity = open(false);
        ListView list = activity.findViewById(R.id.comment_list);
        BackendRule.await(() -> items(list.getAdapter()) == 50);
        assertEquals(View.GONE, activity.findViewById(R.id.comment_input).getVisibility());

        // Scrolling to the end loads the next page. Because 3 is fewer than 50, that page ends the
        // list, so the second scroll sends no third request.
        scrollToEnd(list);
        BackendRule.await(() -> items(list.getAdapter()) == 53);
        scrollToEnd(list);
        // The query string is not part of the path, so this counts both page requests.
        assertEquals(2, server.backend().requests().stream().filter(r -> r.path.equals(COMMENTS)).count());
        // When the user may not comment, the own-comment path is never asked for.
        assertFalse(server.backend().requests().stream().anyMatch(r -> r.path.equals(COMMENTS + "/my")));
    }

    @Test
    public void noCommentsShowTheEmptyTip() {
        // A total of 0 with an empty list shows the tip and hides the list.
        server.backend().put(COMMENTS, page(0, 0, 0));
        EpisodeCommentListActivity activity = open(false);
        ViewGroup container = activity.findViewById(R.id.comment_list_container);
        BackendRule.await(() -> shows(container, activity.getString(R.string.comment_list_empty_tip)));
        assertEquals(View.GONE, activity.findViewById(R.id.comment_list).getVisibility());
    }

    @Test
    public void aPageWithoutAListShowsTheEmptyTipToAUserWhoMayComment() {
        // A page with no list key at all is handled like an empty one, even when the user may
        // comment.
        server.backend().put(COMMENTS, "{\"pageInfo\":{\"totalItem\":0}}");
        EpisodeCommentListActivity activity = open(true);
        ViewGroup container = activity.findViewById(R.id.comment_list_container);
        BackendRule.await(() -> shows(container, activity.getString(R.string.comment_list_empty_tip)));
    }
}
