/*
 * Checks two popup fragments against the stubbed backend. Each test seeds a server path through
 * BackendRule, attaches the fragment to a fresh FbActivity with show, and polls with
 * BackendRule.await until the loaded text is on screen before asserting. The tests expect the [p]
 * markup to be stripped for display, while the media tip keeps its raw content in the preference
 * store. They also expect a TagFragment whose argument cannot be parsed to finish its activity
 * without sending any request.
 */
package com.vallenix.android.sikao.fragment.loaddata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.sikao.R;
import com.vallenix.android.uni.datasource.DataSource;
import com.vallenix.android.uni.logic.CourseManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The popups of the old course data loader: each loads its text from the server and shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadDataFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Runs the activity through its whole lifecycle and adds the fragment with commitNow, so the
     * fragment's view exists on return; the loading it starts may still be pending.
     */
    private FbActivity show(Fragment fragment) {
        FbActivity activity = Robolectric.buildActivity(FbActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * getView is null until the fragment has created its view, so this is only called after show.
     */
    private static TextView text(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void mediaTipShowsTheTipAndKeepsIt() {
        server.backend().put("/android/sikao/tips/40002", "{\"content\":\"[p]戴上耳机收听[/p]\"}");
        MediaTipFragment tip = new MediaTipFragment();
        show(tip);

        BackendRule.await(() -> text(tip, R.id.ubb_content).length() > 0);
        assertEquals("戴上耳机收听", text(tip, R.id.ubb_content).getText().toString());
        assertEquals("[p]戴上耳机收听[/p]", DataSource.getInstance().getPrefStore().getSikaoMediaTip().getContent());
    }

    @Test
    public void tagShowsNameAndDescriptionOfTheCurrentCourse() {
        // The stubbed tag path is under course 1, so course 1 is made current and CourseManager is
        // re-initialised before the fragment opens.
        DataSource.getInstance().getPrefStore().setCurrentCourseId(1);
        CourseManager.getInstance().init();
        server.backend().put("/android/sikao/courses/1/tags/9", "{\"id\":9,\"name\":\"言语理解\",\"desc\":\"[p]选词填空[/p]\"}");
        TagFragment tag = new TagFragment();
        Bundle args = new Bundle();
        // The id 9 in this argument is what must match the stubbed tag path.
        args.putString("idName", "{\"id\":9,\"name\":\"言语理解\"}");
        tag.setArguments(args);
        show(tag);

        BackendRule.await(() -> text(tag, R.id.text_tag).length() > 0);
        assertEquals("言语理解", text(tag, R.id.text_tag).getText().toString());
        assertEquals("选词填空", text(tag, R.id.ubb_desc).getText().toString());
    }

    @Test
    public void tagWithAnUnreadableArgumentClosesItsScreenUnloaded() {
        TagFragment tag = new TagFragment();
        Bundle args = new Bundle();
        // A truncated JSON object that cannot be parsed.
        args.putString("idName", "{id:");
        tag.setArguments(args);
        FbActivity activity = show(tag);
        // Runs posted work so that the finish, and any request the fragment would send, have both
        // happened before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertTrue(server.backend().requests().isEmpty());
    }
}
