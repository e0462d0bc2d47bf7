/*
 * Helpers shared by the lesson screen tests. Builders produce the lesson and page JSON that the
 * tests put on the backend. Lookups walk a ListView's adapter, treating positions whose item is
 * null as header views and the rest as lesson rows. Index-based helpers such as row and position
 * count only lesson rows, so headers never shift the lesson numbering. The rest search a view tree
 * for exact text, find the popup that is showing, and store a logged-in user with id 7, which the
 * tests rely on for per-user data.
 */
package com.vallenix.truman.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/**
 * What the lesson tests share: the server's lesson documents and finding rows in the lists.
 */
final class Lessons {

    /**
     * One hour in milliseconds, the unit of the lesson start and end times.
     */
    private static final long HOUR = 3600000L;

    private Lessons() {
    }

    static String episode(int id, String title, int status, String extra) {
        // Starting an hour ago and ending an hour from now keeps the current time inside the
        // lesson's two-hour window.
        long start = System.currentTimeMillis() - HOUR;
        // The title is spliced in unescaped, so it must not hold quotes. Extra goes just before
        // the closing brace, so it must be empty or begin with a comma, as ",\"ticket\":{}" does.
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"status\":" + status + ",\"startTime\":" + start
                + ",\"endTime\":" + (start + 2 * HOUR) + ",\"teacher\":{\"id\":3,\"name\":\"王老师\",\"avatar\":\"a1\"},"
                + "\"commentStat\":{\"count\":4,\"avgScore\":8.0}" + extra + "}";
    }

    static String page(int total, String... episodes) {
        // Wraps the lessons in an envelope with code 1 and the given total; with no lessons, datas
        // is an empty array.
        return "{\"code\":1,\"total\":" + total + ",\"datas\":[" + String.join(",", episodes) + "]}";
    }

    static int items(ListAdapter adapter) {
        int items = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Null items are the headers, so two headers and three lessons give a count of 5 but a
            // result of 3.
            items += adapter.getItem(i) != null ? 1 : 0;
        }
        return items;
    }

    /** The view with this id in the list's headers. */
    static View header(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == null) {
                // Each header is built afresh with no view to reuse; null is returned when no
                // header holds the id.
                View found = adapter.getView(i, null, list).findViewById(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The header that leads to the waiting lessons. */
    static View waitEntry(Activity activity, ListView list) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only a header whose own root is a TextView can match, and its whole text must equal
            // the string resource.
            View view = adapter.getItem(i) == null ? adapter.getView(i, null, list) : null;
            if (view instanceof TextView && activity.getString(R.string.episode_live_wait_entry)
                    .equals(((TextView) view).getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The row of the nth lesson (from 0) in the list. */
    static View row(ListView list, int n) {
        return list.getAdapter().getView(position(list, n), null, list);
    }

    /**
     * Maps the nth lesson to its adapter position. With one header at 0 and n of 1, position 0 is
     * skipped, position 1 lowers n to 0, and position 2 is returned.
     */
    static int position(ListView list, int n) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The null check comes first and short-circuits, so headers never decrement n.
            if (adapter.getItem(i) != null && n-- == 0) {
                return i;
            }
        }
        throw new AssertionError("no lesson " + n);
    }

    static void scrollToEnd(ListView list) {
        // Selects the position one before the last, then runs main-looper work due within 100 ms
        // so scroll-triggered loading can start; with 22 positions it selects 20.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Whether a TextView under root shows this text. */
    static boolean shows(View root, String text) {
        // Matches whole text only, so a substring or differently padded text is not found; the
        // search goes depth first through every child.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The popup window on screen, or null. */
    static PopupWindow popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was dismissed counts as none.
        return window != null && window.isShowing() ? window : null;
    }

    static void login() {
        // Only the id is set; tests look up per-user rows with uid 7.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
    }
}
