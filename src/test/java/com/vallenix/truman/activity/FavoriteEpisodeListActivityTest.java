/*
 * Opens the favourites screen as the profile does, either whole or waiting-only, and waits until
 * rows or the empty tip show. The whole screen lists the lessons returned for cat=3 and offers an
 * entry to the waiting ones, which are fetched with cat=1; the waiting-only screen sends cat=1
 * queries only. A lesson leaves the list after its menu's single item posts to the delete path and
 * the stub answers with data true.
 */
package com.vallenix.truman.activity;

import static com.vallenix.truman.activity.Lessons.*;
import static org.junit.Assert.assertEquals;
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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user's favourite lessons: listed like a lecture's, each can leave the favourites, and the
 * waiting ones have a page of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteEpisodeListActivityTest {

    private static final String LIST = "/android/sikao/user/favorites/episodes";

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void setUp() {
        FbRuntime.getInstance().setCurrentActivity(null);
        login();
        // An empty page at the bare list path; the empty-list test seeds nothing else and relies
        // on it to reach the empty tip.
        server.backend().put(LIST, page(0));
    }

    private static FavoriteEpisodeListActivity open(Intent intent) {
        FavoriteEpisodeListActivity activity = Robolectric.buildActivity(FavoriteEpisodeListActivity.class, intent)
                .setup().get();
        ListView list = activity.findViewById(R.id.episode_list_view);
        // Waits for either rows or the empty tip, so the same helper serves the filled and the
        // empty cases.
        BackendRule.await(() -> items(list.getAdapter()) > 0
                || shows(activity.findViewById(R.id.episode_main_wrapper), activity.getString(R.string.favorite_empty_tip)));
        return activity;
    }

    private static Intent fromProfile(boolean waitOnly) {
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // waitOnly reaches the intent as the "ui.list.wait.only" extra, which decides which
        // categories are fetched.
        ActivityUtils.toFavoriteEpisodeList(profile, waitOnly);
        return shadowOf(profile).getNextStartedActivity();
    }

    @Test
    public void favouritesListAndALessonLeavesThemOnTheServersWord() {
        // Queries are keyed by category and range; start=0&len=10 is the first range of ten
        // lessons.
        server.backend().put(LIST + "?cat=3&start=0&len=10", page(2, episode(33, "第一讲回放", 2, ""),
                episode(34, "第二讲回放", 2, "")));
        server.backend().put(LIST + "?cat=1&start=0&len=10", page(1, episode(32, "明日直播", 0, "")));
        // The delete answer, code 1 with data true, is what lets the row go.
        server.backend().put("/android/sikao/user/favorites/episodes/33/delete", "{\"code\":1,\"data\":true}");
        FavoriteEpisodeListActivity activity = open(fromProfile(false));
        ListView list = activity.findViewById(R.id.episode_list_view);

        assertEquals(activity.getString(R.string.favorite_title_bar),
                ((TextView) activity.findViewById(R.id.title_bar).findViewById(R.id.title)).getText().toString());
        // Only the two cat=3 lessons are rows; the cat=1 lesson is reached through the waiting
        // entry.
        assertEquals(2, items(list.getAdapter()));

        row(list, 0).findViewById(R.id.episode_menu_icon).performClick();
        ViewGroup menu = (ViewGroup) popup().getContentView();
        // A favourite's menu has exactly one item: the one that removes it from the favourites.
        assertEquals(1, menu.getChildCount());
        assertTrue(shows(menu, activity.getString(R.string.episode_menu_disfavor)));
        menu.getChildAt(0).performClick();
        // The row is removed only after the server answers, leaving lesson 34 as the first row.
        BackendRule.await(() -> items(list.getAdapter()) == 1);
        assertEquals("第二讲回放", ((TextView) row(list, 0).findViewById(R.id.episode_title)).getText().toString());
        assertTrue(server.backend().requests().stream().anyMatch(r -> "POST".equals(r.method)
                && r.path.equals("/android/sikao/user/favorites/episodes/33/delete")));

        // The waiting entry opens this same screen again with the wait-only extra set.
        waitEntry(activity, list).performClick();
        Intent waiting = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavoriteEpisodeListActivity.class.getName(), waiting.getComponent().getClassName());
        assertTrue(waiting.getBooleanExtra("ui.list.wait.only", false));
    }

    @Test
    public void waitingPageListsOnlyTheWaitingLessons() {
        server.backend().put(LIST + "?cat=1&start=0&len=10", page(1, episode(32, "明日直播", 0, "")));
        FavoriteEpisodeListActivity activity = open(fromProfile(true));
        ListView list = activity.findViewById(R.id.episode_list_view);

        assertEquals(1, items(list.getAdapter()));
        assertEquals("明日直播", ((TextView) row(list, 0).findViewById(R.id.episode_title)).getText().toString());
        // No request to the list path carries any category other than cat=1.
        assertTrue(server.backend().requests().stream().noneMatch(r -> r.path.equals(LIST)
                && !r.query.startsWith("cat=1")));
    }

    @Test
    public void noFavouritesShowTheEmptyTip() {
        FavoriteEpisodeListActivity activity = open(fromProfile(false));
        // With no favourites, the list is hidden and only the tip shows.
        assertEquals(View.GONE, activity.findViewById(R.id.episode_list_view).getVisibility());
    }
}
