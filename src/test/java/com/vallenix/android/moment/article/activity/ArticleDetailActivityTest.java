/*
 * Opens the article detail screen through its route against a stubbed backend, with user 7 signed
 * in and one article plus two comments seeded before each test. open waits until the list holds a
 * web view that has loaded the article's URL. list measures and lays out the RecyclerView so its
 * rows exist as children, with the comments from row 1 on. finishLoading replays the web view's
 * page-finished callback. Tests then tap the like, favourite, comment, delete and share controls
 * and check the requests the backend recorded, the views and the intents started.
 */
package com.vallenix.android.moment.article.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.addon.WebBrowseActivity;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.article.share.ShareArticleActivity;
import com.vallenix.android.moment.comment.add.AddCommentSmallModeActivity;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.moment.home.feed.data.Attribute;
import com.vallenix.android.uni.activity.portal.LoginActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import unnamed.DisplayHelper;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /**
     * The %s sits just before the closing brace, so any extra fields given to seedArticle must
     * start with a comma, and an empty string gives the plain article. The counts commentNum 2 and
     * likeNum 5 are the ones tests later see change to 3, 1 or 6.
     */
    static final String ARTICLE = "{\"id\":101,\"title\":\"申论的开头\",\"preface\":\"好的开头是一半\","
            + "\"contentURL\":\"/article/101.html\",\"commentNum\":2,\"likeNum\":5,\"like\":false,\"favor\":false"
            + "%s}";
    /**
     * Comment 501 is sent by user 7, the user signed in below, and 502 by user 8; the delete test
     * relies on this difference.
     */
    private static final String COMMENTS = "{\"code\":1,\"data\":["
            + "{\"id\":501,\"comment\":\"我的心得\",\"score\":20,\"senderUser\":{\"userId\":7,\"displayName\":\"小明\"}},"
            + "{\"id\":502,\"comment\":\"写得好\",\"score\":10,\"likeNum\":3,"
            + "\"senderUser\":{\"userId\":8,\"displayName\":\"小红\"}}]}";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void signInAndSeed() {
        FbRuntime.getInstance().setCurrentActivity(null);
        // Signs in as user 7, the sender of comment 501 and the name placed first among liked
        // users after a like.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7,\"nickname\":\"小明\"}", User.class));
        seedArticle("");
        server.backend().put("/android/moment/comments", COMMENTS);
    }

    void seedArticle(String extra) {
        server.backend().put("/android/article/summary", "{\"code\":1,\"data\":" + String.format(ARTICLE, extra) + "}");
    }

    /**
     * As a feed row opens an article: its detail route.
     */
    static ArticleDetailActivity open(long articleId) {
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/article/detail/" + articleId).build());
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // The web view exists only after its row has been laid out, so it is checked for null
        // before its shadow is asked for the loaded URL.
        BackendRule.await(() -> webView(activity) != null && shadowOf(webView(activity)).getLastLoadedUrl() != null);
        return activity;
    }

    /**
     * Drains the main looper so posted adapter updates land, then measures 1080 wide and up to
     * 20000 tall so every row is laid out as a child. Callers call it again after each change to
     * see rows bound afresh.
     */
    static RecyclerView list(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    static WebView webView(Activity activity) {
        // Returns null until the article's row has been laid out.
        return list(activity).findViewById(R.id.web_view);
    }

    /**
     * The page tells it has loaded (a real web view would).
     */
    static void finishLoading(ArticleDetailActivity activity) {
        WebView web = webView(activity);
        // Feeds the page-finished callback the URL the web view last loaded, as the page itself
        // would report it.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // Then runs any main-looper work that falls due within the next 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static String commentText(RecyclerView list, int row) {
        // Row indexes count the article's row as 0, so the first comment is at 1.
        return ((TextView) list.getChildAt(row).findViewById(R.id.comment_content)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheArticlePageAndItsComments() {
        ArticleDetailActivity activity = open(101);
        // The relative contentURL /article/101.html is resolved against the backend's host over
        // http.
        assertEquals("http://" + server.backend().getHost() + "/article/101.html",
                shadowOf(webView(activity)).getLastLoadedUrl());
        // The summary request carries the id taken from the route's last segment.
        assertEquals("id=101", server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/article/summary")).findFirst().get().query);

        finishLoading(activity);

        // Three children means the article's row plus the two seeded comments.
        BackendRule.await(() -> list(activity).getChildCount() == 3);
        RecyclerView list = list(activity);
        assertEquals("我的心得", commentText(list, 1));
        assertEquals("写得好", commentText(list, 2));
        // With comments present, the comment title shows and the empty-state view stays hidden.
        assertEquals(View.VISIBLE, list.findViewById(R.id.comment_title).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.no_comment).getVisibility());
        // The count shows the article's commentNum, not a count of the rows.
        assertEquals("2", text(activity, R.id.comment_count));
        assertEquals(activity.getString(R.string.comment_add_hint),
                String.valueOf(((TextView) activity.findViewById(R.id.comment_input)).getHint()));
    }

    @Test
    public void anArticleThatCannotBeLoadedSaysSoAndCloses() {
        // code 0 marks a failed load, and msg is the text the screen must show.
        server.backend().put("/android/article/summary", "{\"code\":0,\"msg\":\"文章已删除\"}");
        Intent intent = Router.getInstance().buildIntent(RuntimeEnvironment.getApplication(),
                new RouteRequest.Builder().path("/moment/article/detail/101").build());
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();

        BackendRule.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(android.R.id.content));
        // The dialog's content holds a container whose first child is the message and whose second
        // child holds the buttons.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("文章已删除", ((TextView) content.getChildAt(0)).getText().toString());
        ViewGroup buttons = (ViewGroup) content.getChildAt(1);
        // The first button closes the screen along with the dialog.
        buttons.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMemberArticleShowsOnlyItsStartToOthers() {
        // Listing member type 3 makes the screen ask the rights endpoint before showing the whole
        // article.
        seedArticle(",\"memberArticleInfoRet\":{\"memberTypes\":[3]}");

        ArticleDetailActivity activity = open(101);

        assertEquals("memberTypes=3", server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/members/rights")).findFirst().get().query);
        // No rights stub exists here, so the check gets no true answer and the web view is cut to
        // two thirds of the screen height, for example 1920 * 2 / 3 = 1280.
        assertEquals(DisplayHelper.getScreenHeight() * 2 / 3, webView(activity).getLayoutParams().height);
    }

    @Test
    public void aMemberReadsTheWholeMemberArticle() {
        seedArticle(",\"memberArticleInfoRet\":{\"memberTypes\":[3]}");
        // data true grants the right, so the page is not cut.
        server.backend().put("/android/members/rights", "{\"code\":1,\"data\":true}");

        ArticleDetailActivity activity = open(101);

        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, webView(activity).getLayoutParams().height);
    }

    @Test
    public void likeIsSentAndKeptWhenThePageCloses() {
        server.backend().put("/android/moment/like", "{\"code\":1,\"data\":true}");
        // The liked users start with user 8 only, so the names line shows who is added.
        seedArticle(",\"likedUsers\":[{\"userId\":8,\"displayName\":\"小红\"}]");
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        assertEquals("5人觉得很赞", text(activity, R.id.liked_count));

        activity.findViewById(R.id.comment_action_like).performClick();

        // The button becomes selected only once the server confirms, so the test waits for that.
        BackendRule.await(() -> activity.findViewById(R.id.comment_action_like).isSelected());
        // Lays the list out again so the article's row binds the new counts.
        list(activity);
        assertEquals("6人觉得很赞", text(activity, R.id.liked_count));
        // The signed-in user's name is put ahead of the users who already liked the article.
        assertEquals("小明、小红", text(activity, R.id.liked_names));
        Backend.Request like = server.backend().requests().stream()
                .filter(r -> r.path.equals("/android/moment/like")).findFirst().get();
        // cancel=false because the seeded article has like false, so this tap adds a like rather
        // than removing one.
        assertTrue(like.query.contains("targetId=101") && like.query.contains("targetType=1")
                && like.query.contains("cancel=false"));
        // Finishing sets the result, which carries the new like state and count back to the
        // caller.
        activity.finish();
        Attribute attribute = (Attribute) shadowOf(activity).getResultIntent()
                .getSerializableExtra(Attribute.class.getName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(attribute.isLike());
        assertEquals(6, attribute.getLikeNum());
        assertEquals(101, shadowOf(activity).getResultIntent().getLongExtra("articleId", 0));
    }

    @Test
    public void aRefusedLikeSaysSo() {
        // code 0 refuses the like.
        server.backend().put("/android/moment/like", "{\"code\":0}");
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);

        activity.findViewById(R.id.comment_action_like).performClick();

        BackendRule.await(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        // The button stays unselected after a refusal.
        assertFalse(activity.findViewById(R.id.comment_action_like).isSelected());
    }

    @Test
    public void favouriteIsSent() {
        server.backend().put("/android/moment/favor", "{\"code\":1,\"data\":true}");
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);

        activity.findViewById(R.id.comment_action_favor).performClick();

        BackendRule.await(() -> activity.findViewById(R.id.comment_action_favor).isSelected());
    }

    @Test
    public void aGuestIsAskedToSignInOnlyWhenFavouriting() {
        UserLogic.getInstance().logout();
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        // As a guest, opening and reading the article starts no other screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.comment_action_favor).performClick();

        // Only the favourite tap sends a guest to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
                .getClassName());
    }

    @Test
    public void aCommentIsWrittenInTheEditorAndShownFirst() {
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        BackendRule.await(() -> list(activity).getChildCount() == 3);

        // Tapping the input opens the editor for a result instead of letting the user type in
        // place.
        activity.findViewById(R.id.comment_input).performClick();

        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();
        // The editor is started with request code 1995, and its result is matched on that code.
        assertEquals(1995, editor.requestCode);
        assertEquals(AddCommentSmallModeActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(101, editor.intent.getLongExtra("targetId", 0));
        assertEquals(1, editor.intent.getIntExtra("targetType", 0));
        Comment added = new Gson().fromJson("{\"id\":600,\"comment\":\"新的想法\","
                + "\"senderUser\":{\"userId\":7,\"displayName\":\"小明\"}}", Comment.class);
        // A RESULT_OK carrying a serialized Comment is how the editor returns a posted comment.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra(Comment.class.getName(), added));

        // The new comment goes to row 1, ahead of the existing ones, and the count goes from 2 to
        // 3.
        assertEquals("新的想法", commentText(list(activity), 1));
        assertEquals("3", text(activity, R.id.comment_count));
    }

    @Test
    public void theEditorsDraftComesBackToTheInput() {
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        activity.findViewById(R.id.comment_input).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(activity).getNextStartedActivityForResult();

        // Result code 10001 with a content extra carries an unsent draft back, and the input shows
        // it.
        shadowOf(activity).receiveResult(editor.intent, 10001, new Intent().putExtra("content", "还没写完"));

        assertEquals("还没写完", text(activity, R.id.comment_input));
    }

    @Test
    public void theUserDeletesTheirComment() {
        server.backend().put("/android/moment/comments/delete", "{\"code\":1,\"data\":true}");
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        BackendRule.await(() -> list(activity).getChildCount() == 3);
        // Row 2 belongs to user 8, so it has no delete button.
        assertEquals(View.GONE, list(activity).getChildAt(2).findViewById(R.id.comment_delete).getVisibility());

        // Row 1 is user 7's own comment, whose delete button is shown.
        list(activity).getChildAt(1).findViewById(R.id.comment_delete).performClick();

        // Deleting leaves two rows, the article's and comment 502, and the count falls from 2 to
        // 1.
        BackendRule.await(() -> list(activity).getChildCount() == 2);
        assertEquals("写得好", commentText(list(activity), 1));
        assertEquals("1", text(activity, R.id.comment_count));
        assertTrue(server.backend().requests().stream().anyMatch(r -> r.path.equals("/android/moment/comments/delete")
                && r.query.contains("commentId=501")));
    }

    @Test
    public void sharingToTheCommunityOpensTheShareEditor() {
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);

        activity.findViewById(R.id.comment_action_share).performClick();

        // The share tap opens a panel whose first channel is the community post.
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup channels = panel.findViewById(unnamed.R.id.share_channels);
        assertEquals(7, channels.getChildCount());
        assertEquals("动态", ((TextView) channels.getChildAt(0)).getText().toString());
        channels.getChildAt(0).performClick();

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareArticleActivity.class.getName(), share.getComponent().getClassName());
        // The article is handed to the share editor as a serializable extra.
        assertEquals(101, ((Article) share.getSerializableExtra("article")).getId());
    }

    @Test
    public void aLinkInTheLoadedArticleOpensInTheBrowser() {
        ArticleDetailActivity activity = open(101);
        finishLoading(activity);
        WebView web = webView(activity);

        // true tells the web view not to load the link itself, since the activity opens it in the
        // in-app browser instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost/notes"));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/notes", next.getStringExtra("url"));
    }
}
