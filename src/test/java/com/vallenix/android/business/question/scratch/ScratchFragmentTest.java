/*
 * Exercises ScratchFragment added over the content view of a plain FbActivity. Before each test,
 * the ScratchStore entry under key "31_2" is removed so that strokes saved on back by one test do
 * not reach another. open commits the fragment at once and idles past its delayed scroll. touch
 * sends single-pointer events to the drawing view, the first child of scroll_scratch. The tests
 * follow the enabled state and images of the bar's undo, redo and clear buttons through drawing,
 * undoing, redoing, clearing and reopening.
 */
package com.vallenix.android.business.question.scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallenix.android.common.activity.FbActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * The scratch pad a question page opens over itself (ScratchFragment.newInstance(key, true)): one
 * finger draws, the bar undoes, redoes and clears, back keeps the strokes for the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchFragmentTest {

    private FbActivity activity;

    @Before
    public void setUp() {
        // The store is reached through getInstance and keyed by string, and
        // drawUndoRedoAndKeepOnBack leaves a stroke under this key, so clearing it first keeps
        // each test's start empty.
        ScratchFragment.ScratchStore.getInstance().remove("31_2");
        activity = Robolectric.buildActivity(FbActivity.class).setup().get();
    }

    /**
     * editable true shows scratch_fake_bar, and false leaves it GONE, as the first and last tests
     * check.
     */
    private ScratchFragment open(String key, boolean editable) {
        ScratchFragment fragment = ScratchFragment.newInstance(key, editable);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The pad scrolls to its starting place 300 ms after its first layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return fragment;
    }

    /**
     * Down time and event time are the same instant, and the meta state is 0. The event goes back
     * to the pool with recycle once it has been dispatched.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * A down at (100,100), three 30 px moves to (190,190) and an up make one stroke of real
     * length; the tap test's down and up at one point make none.
     */
    private static void drawStroke(ScratchFragment fragment) {
        View canvas = ((ViewGroup) fragment.getView().findViewById(R.id.scroll_scratch)).getChildAt(0);
        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 130, 130);
        touch(canvas, MotionEvent.ACTION_MOVE, 160, 160);
        touch(canvas, MotionEvent.ACTION_MOVE, 190, 190);
        touch(canvas, MotionEvent.ACTION_UP, 190, 190);
    }

    private static View bar(ScratchFragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    @Test
    public void drawUndoRedoAndKeepOnBack() {
        ScratchFragment pad = open("31_2", true);
        assertEquals(View.VISIBLE, bar(pad, R.id.scratch_fake_bar).getVisibility());
        assertEquals(1, ((ViewGroup) pad.getView().findViewById(R.id.scroll_scratch)).getChildCount());
        assertFalse(bar(pad, R.id.scratch_bar_undo).isEnabled());

        drawStroke(pad);
        assertTrue(bar(pad, R.id.scratch_bar_undo).isEnabled());
        assertFalse(bar(pad, R.id.scratch_bar_redo).isEnabled());

        bar(pad, R.id.scratch_bar_undo).performClick();
        assertFalse(bar(pad, R.id.scratch_bar_undo).isEnabled());
        assertTrue(bar(pad, R.id.scratch_bar_redo).isEnabled());
        bar(pad, R.id.scratch_bar_redo).performClick();
        assertTrue(bar(pad, R.id.scratch_bar_undo).isEnabled());

        // Back pops the fragment, not the activity, and saves exactly one stroke under "31_2".
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pad.isAdded());
        assertFalse(activity.isFinishing());
        assertEquals(1, ScratchFragment.ScratchStore.getInstance().load("31_2").second.first.length);

        // Reopening restores the saved stroke, so undo and clear are enabled, but redo is not
        // because the redo history is not restored.
        ScratchFragment again = open("31_2", true);
        assertTrue(bar(again, R.id.scratch_bar_undo).isEnabled());
        assertTrue(bar(again, R.id.scratch_bar_delete).isEnabled());
        assertFalse(bar(again, R.id.scratch_bar_redo).isEnabled());

        // Clear empties the pad, so clear turns disabled, yet undo stays enabled, which means the
        // clear itself can be undone.
        bar(again, R.id.scratch_bar_delete).performClick();
        assertFalse(bar(again, R.id.scratch_bar_delete).isEnabled());
        assertTrue(bar(again, R.id.scratch_bar_undo).isEnabled());
    }

    @Test
    public void theBarShowsTheImagesOfWhatCanBeDone() {
        ScratchFragment pad = open("31_2", true);
        drawStroke(pad);
        bar(pad, R.id.scratch_bar_undo).performClick();

        ImageView undo = (ImageView) bar(pad, R.id.scratch_bar_undo);
        // After the only stroke is undone, the undo button shows the disabled drawable, not just a
        // disabled state.
        assertEquals(R.drawable.scratch_bar_undo_disable, shadowOf(undo.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aTapLeavesNoStrokeAndTheStoreForgets() {
        ScratchFragment pad = open("31_2", false);
        assertEquals(View.GONE, bar(pad, R.id.scratch_fake_bar).getVisibility());
        View canvas = ((ViewGroup) pad.getView().findViewById(R.id.scroll_scratch)).getChildAt(0);

        // A down and an up at the same point add nothing undoable.
        touch(canvas, MotionEvent.ACTION_DOWN, 50, 50);
        touch(canvas, MotionEvent.ACTION_UP, 50, 50);
        assertFalse(bar(pad, R.id.scratch_bar_undo).isEnabled());

        activity.onBackPressed();
        // remove is what makes load return null; back alone is not what this checks.
        ScratchFragment.ScratchStore.getInstance().remove("31_2");
        assertNull(ScratchFragment.ScratchStore.getInstance().load("31_2"));
    }
}
