/*
 * Drives LectureEpisodeListActivity under Robolectric against the BackendRule fake server for
 * lecture 5, whose lessons come from three list queries: cat=2 live, cat=1 waiting and cat=3
 * replays, plus the lecture's summary. Each test first calls seed, with a summary that switches
 * the PC code, tags or QQ group on, and may overwrite single responses afterwards. It then calls
 * open, which starts the screen the way the lecture detail does and blocks until rows show. The
 * tests then click views and check the started intents, toasts, dialogs, the requests the backend
 * recorded and the rows written to the local database. setUp runs before each test: it mounts
 * external storage, clears FbRuntime's current activity and logs in through the Lessons helpers.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.logic.RemoteConfigLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.data.Lecture;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.logic.download.material.MaterialManager;
import com.vallenix.truman.table.EpisodeDownloadBean;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A bought lecture's lessons: live now, waiting and replays, its function bar, the row menu,
 * the handouts and the download panel.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureEpisodeListActivityTest {

    private static final String LIST = "/android/sikao/lectures/5/episodes";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        // The handout and download tests write files, so external storage is reported as mounted
        // for every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FbRuntime is a process-wide singleton, so its current activity is cleared so that none
        // carries over from an earlier test.
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
    }

    /**
     * Registers each list with its own page length: 20 for live and 10 for waiting and replays.
     * The first argument of page is the total, so the replay list reports 2. Because a later put
     * on the same key replaces the response, a test can seed first and then override one list.
     */
    private void seed(String summary) {
        server.backend().put(LIST + "?cat=2&start=0&len=20", page(1, episode(31, "正在直播", 1, "")));
        server.backend().put(LIST + "?cat=1&start=0&len=10", page(1, episode(32, "明日直播", 0, "")));
        // Only replay 33 carries a materialId, so it is the one row with a handout to fetch;
        // replay 34 has none.
        server.backend().put(LIST + "?cat=3&start=0&len=10", page(2, episode(33, "第一讲回放", 2, ",\"materialId\":\"m1\""),
                episode(34, "第二讲回放", 2, "")));
        server.backend().put("/android/sikao/lectures/my/5/summary", summary);
        // any later page is empty
        server.backend().put(LIST, page(0));
    }

    /**
     * Goes through ActivityUtils.toLectureEpisodeList from a throwaway activity, so the lesson
     * screen receives exactly the extras the app builds for a Lecture with id 5 and its title. The
     * lists load from the backend in the background, so the method waits until the list view is
     * visible and holds items before returning.
     */
    private static LectureEpisodeListActivity open() {
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLectureEpisodeList(detail, new Gson().fromJson("{\"id\":5,\"title\":\"申论冲刺\"}", Lecture.class));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        LectureEpisodeListActivity activity = Robolectric.buildActivity(LectureEpisodeListActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.episode_list_view);
        BackendRule.await(() -> list.getVisibility() == View.VISIBLE && items(list.getAdapter()) > 0);
        return activity;
    }


    /**
     * Takes the next started activity off the shadow's queue, so every call consumes one start.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Replay rows follow the header in server order: row 0 is episode 33 and row 1 is episode 34.
     * The "8.0分" score and "4" comment count come from the commentStat that episode() puts into
     * each lesson.
     */
    @Test
    public void lessonsShowLiveWaitingAndReplaysAndOpenTheirPlayers() {
        seed("{\"code\":\"PC123\",\"enabledTag\":false}");
        LectureEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list_view);

        assertEquals("申论冲刺", ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.title))
                .getText().toString());
        assertEquals("PC123", ((TextView) header(list, R.id.pc_code)).getText().toString());
        // The 2 in the replay tip is the total from page(2, …) in the cat=3 response.
        assertEquals(activity.getString(R.string.episode_replay_tip, 2),
                ((TextView) header(list, R.id.episode_list_number).findViewById(R.id.profileName)).getText().toString());
        assertEquals("第一讲回放", ((TextView) row(list, 0).findViewById(R.id.episode_title)).getText().toString());
        assertEquals("8.0分", ((TextView) row(list, 0).findViewById(R.id.episode_score_text)).getText().toString());
        assertEquals("4", ((TextView) row(list, 0).findViewById(R.id.episode_comment_tab_desc)).getText().toString());

        // Live lessons sit in a ListView of their own inside the list header. Clicking its first
        // row opens the live player for episode 31 with play_type 1.
        ListView live = (ListView) header(list, R.id.episode_curr_live_list);
        live.performItemClick(live.getAdapter().getView(0, null, live), 0, 0);
        Intent liveIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), liveIntent.getComponent().getClassName());
        assertEquals(31, liveIntent.getIntExtra("episode_id", 0));
        assertEquals(1, liveIntent.getIntExtra("play_type", 0));

        // A replay opens the offline player instead, with play_type 2.
        list.performItemClick(row(list, 1), position(list, 1), 0);
        Intent replay = shadowOf(activity).getNextStartedActivity();
        assertEquals(OfflinePlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(34, replay.getIntExtra("episode_id", 0));
        assertEquals(2, replay.getIntExtra("play_type", 0));

        // The comment tab of replay 33 opens its comment list and passes that commenting is
        // allowed.
        row(list, 0).findViewById(R.id.episode_comment_tab).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeCommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(33, comments.getIntExtra("episode.id", 0));
        assertTrue(comments.getBooleanExtra("comment.able", false));

        header(list, R.id.btn_pc_code_help).performClick();
        Intent pcCode = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodePcCodeActivity.class.getName(), pcCode.getComponent().getClassName());
        assertEquals(5, pcCode.getIntExtra("lecture_id", 0));

        // The waiting entry reopens this same activity with the wait-only flag, rather than
        // showing waiting lessons in place.
        waitEntry(activity, list).performClick();
        Intent waiting = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureEpisodeListActivity.class.getName(), waiting.getComponent().getClassName());
        assertTrue(waiting.getBooleanExtra("ui.list.wait.only", false));
    }

    /**
     * Uses a summary with enabledTag true and a qqGroup, so the function bar's tag, PC-code and
     * QQ-group entries have targets. The group id 654321 is handed to the help screen as
     * qq.number.
     */
    @Test
    public void functionBarLeadsToTagsPcCodeAndTheQqGroupHelp() {
        seed("{\"code\":\"PC123\",\"enabledTag\":true,\"qqGroup\":{\"qqGroupId\":\"654321\",\"androidKey\":\"k1\"}}");
        LectureEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list_view);

        header(list, R.id.func_bar_tag).performClick();
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(LectureTagAllActivity.class.getName(), tags.getComponent().getClassName());
        assertEquals(5, tags.getIntExtra("lecture_id", 0));
        header(list, R.id.func_bar_pc_code).performClick();
        assertEquals(EpisodePcCodeActivity.class.getName(), started(activity));
        header(list, R.id.func_bar_qq_group_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeJoinQQGroupHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("654321", help.getStringExtra("qq.number"));
    }

    @Test
    public void rowMenuFavoursAndTagsALessonAsTheServerTellsIt() {
        // The favourite entry of the row menu depends on the remote config, so the config is
        // loaded and awaited before the list opens.
        server.backend().put("/android/sikao/apps/config", "{\"episodeFavoriteEnable\":true}");
        RemoteConfigLogic.getInstance().loadRemoteConfig();
        BackendRule.await(RemoteConfigLogic.getInstance()::isEpisodeFavoriteEnable);
        seed("{\"code\":\"PC123\",\"enabledTag\":true}");
        // The per-lesson info endpoint decides the menu's wording: inFavorites false gives the
        // favour entry, and inTags true gives tag editing rather than tag adding.
        server.backend().put("/android/sikao/user/lectures/5/episodes/33/info",
                "{\"code\":1,\"data\":{\"inFavorites\":false,\"inTags\":true}}");
        server.backend().put("/android/sikao/user/favorites/lectures/5/episodes/33", "{\"code\":1,\"data\":true}");
        LectureEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list_view);

        row(list, 0).findViewById(R.id.episode_menu_icon).performClick();
        BackendRule.await(() -> popup() != null);
        ViewGroup menu = (ViewGroup) popup().getContentView();
        assertEquals(activity.getString(R.string.episode_menu_favor),
                ((TextView) menu.getChildAt(0).findViewById(R.id.popup_menu_item_text)).getText().toString());
        assertEquals(activity.getString(R.string.episode_menu_tag_edit),
                ((TextView) menu.getChildAt(1).findViewById(R.id.popup_menu_item_text)).getText().toString());

        // Favouring is a POST to the favourites path for lecture 5, episode 33, and it is
        // confirmed by a toast once the server answers true.
        menu.getChildAt(0).performClick();
        BackendRule.await(() -> activity.getString(R.string.episode_favor_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.backend().requests().stream().anyMatch(r -> "POST".equals(r.method)
                && r.path.equals("/android/sikao/user/favorites/lectures/5/episodes/33")));

        // The menu is opened again from the row icon before its second entry is clicked.
        row(list, 0).findViewById(R.id.episode_menu_icon).performClick();
        BackendRule.await(() -> popup() != null);
        ((ViewGroup) popup().getContentView()).getChildAt(1).performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeAddTagActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals(33, tag.getIntExtra("episode_id", 0));
    }

    @Test
    public void handoutIsDownloadedOnceThenOpensInThePdfViewer() throws Exception {
        // The summary here has no enabledTag or qqGroup; only the PC code matters.
        seed("{\"code\":\"PC123\"}");
        server.backend().put("/android/sikao/materials/m1", "\"%PDF-1.4 handout\"");
        File handout = new File(MaterialManager.getInstance().getMaterialPath(33, "m1"));
        // The file is deleted first so the tab starts in its download state and the click really
        // fetches /materials/m1.
        handout.delete();
        LectureEpisodeListActivity activity = open();
        ListView list = activity.findViewById(R.id.episode_list_view);

        View tab = row(list, 0).findViewById(R.id.episode_handouts_tab);
        assertEquals(activity.getString(R.string.episode_material_download),
                ((TextView) tab.findViewById(R.id.episode_handouts_tab_desc)).getText().toString());
        tab.performClick();
        // The file appears at the path MaterialManager gives for episode 33 and material m1. The
        // tab label then switches to "open", and the episode is stored in the EpisodeBean table
        // under id 33.
        BackendRule.await(handout::exists);
        BackendRule.await(() -> activity.getString(R.string.episode_material_open).equals(((TextView) row(list, 0)
                .findViewById(R.id.episode_handouts_tab_desc)).getText().toString()));
        assertNotNull(DbHelper.createDao(com.vallenix.truman.table.EpisodeBean.class).queryForId(33));

        // Once the handout exists, a second click opens it with an ACTION_VIEW intent typed
        // application/pdf that points at material_m1.pdf, with no second download.
        row(list, 0).findViewById(R.id.episode_handouts_tab).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertTrue(view.getData().toString().endsWith("material_m1.pdf"));
    }

    @Test
    public void downloadPanelStartsTheCheckedReplaysAfterTheNoWifiWarning() {
        seed("{\"code\":\"PC123\"}");
        // Downloading replay 34 needs its detail with a ticket, its download meta and a keynotes
        // list, so all three are seeded.
        server.backend().put("/android/sikao/episodes/34", episode(34, "第二讲回放", 2, ",\"ticket\":{\"cookie\":\"c\"}"));
        server.backend().put("/android/sikao/episodes/34/downloads/meta", "{}");
        server.backend().put("/android/sikao/keynotes", "[]");
        LectureEpisodeListActivity activity = open();

        activity.findViewById(R.id.checked_right_view).performClick();
        // Runs the posted main-thread work so the panel is filled before it is read. The panel
        // holds the two replays.
        shadowOf(Looper.getMainLooper()).idle();
        ListView panel = activity.findViewById(R.id.download_select_list);
        assertEquals(2, items(panel.getAdapter()));
        View second = panel.getAdapter().getView(1, null, panel);
        second.findViewById(R.id.download_select_checkbox).performClick();
        assertTrue(activity.findViewById(R.id.download_select_btn).isEnabled());

        // Starting the download with row 34 checked shows the no-Wi-Fi warning first, and nothing
        // starts until its positive button is pressed.
        activity.findViewById(R.id.download_select_btn).performClick();
        AlertDialog noWifi = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.download_no_wifi), shadowOf(noWifi).getMessage().toString());
        noWifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After confirming, a toast reports 1 selected lesson, the panel hides, and the test waits
        // until the download row for episode 34 reaches STATUS_SUCCESS.
        assertEquals(activity.getString(R.string.download_selected_tip, 1), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.episode_download_container).getVisibility());
        BackendRule.await(() -> {
            EpisodeDownloadBean bean = DbHelper.queryDownload(DbHelper.createDao(EpisodeDownloadBean.class), 34);
            return bean != null && bean.getStatus() == EpisodeDownloadBean.STATUS_SUCCESS;
        });
    }

    @Test
    public void replayWithoutCommentStatsShowsAZeroScore() {
        seed("{\"code\":\"PC123\"}");
        // Removes the commentStat that episode() normally adds, so that replay 33 arrives without
        // any comment stats.
        server.backend().put(LIST + "?cat=3&start=0&len=10", page(1, episode(33, "第一讲回放", 2, "")
                .replace(",\"commentStat\":{\"count\":4,\"avgScore\":8.0}", "")));
        ListView list = open().findViewById(R.id.episode_list_view);
        // With no stats, the score falls back to 0.0 and is shown as "0.0分".
        assertEquals("0.0分", ((TextView) row(list, 0).findViewById(R.id.episode_score_text)).getText().toString());
    }

    @Test
    public void replaysLoadPageByPageAndStopOnAShortPage() {
        seed("{\"code\":\"PC123\"}");
        StringBuilder full = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            full.append(i == 0 ? "" : ",").append(episode(40 + i, "回放" + i, 2, ""));
        }
        server.backend().put(LIST + "?cat=3&start=0&len=10", page(13, full.toString()));
        server.backend().put(LIST + "?cat=3&start=10&len=10", page(13, episode(50, "回放10", 2, ""),
                episode(51, "回放11", 2, ""), episode(52, "回放12", 2, "")));
        LectureEpisodeListActivity activity = open();
        ListViewWithLoadMore list = activity.findViewById(R.id.episode_list_view);
        assertEquals(10, items(list.getAdapter()));

        scrollToEnd(list);
        BackendRule.await(() -> items(list.getAdapter()) == 13);
        scrollToEnd(list);
        assertEquals(2, server.backend().requests().stream()
                .filter(r -> r.path.equals(LIST) && r.query.startsWith("cat=3")).count());
    }

}
