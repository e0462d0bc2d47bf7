/*
 * Assigns ExerciseFragment's bar views and pager from an inflated layout by id, and clears them on
 * unbind.
 */
package com.vallenix.android.module.zixi.room.exercise;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import unnamed.R;
import unnamed.ViewFinder;

public class ExerciseFragment_ViewBinding implements Unbinder {

    private ExerciseFragment target;

    /**
     * Looks up each id in the given view, casting the time text and the pager to their declared
     * types.
     */
    public ExerciseFragment_ViewBinding(ExerciseFragment target, View view) {
        this.target = target;

        target.barDownload = ViewFinder.findView(view, R.id.question_bar_download, "field 'barDownload'");
        target.barScratch = ViewFinder.findView(view, R.id.question_bar_scratch, "field 'barScratch'");
        target.barAnswerCard = ViewFinder.findView(view, R.id.question_bar_answercard, "field 'barAnswerCard'");
        target.barTime = ViewFinder.findView(view, R.id.question_bar_time, "field 'barTime'");
        target.barTimeText = ViewFinder.findViewAsType(view, R.id.question_bar_time_text, "field 'barTimeText'", TextView.class);
        target.barMore = ViewFinder.findView(view, R.id.question_bar_more, "field 'barMore'");
        target.viewPager = ViewFinder.findViewAsType(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    /**
     * Clearing target first makes a second unbind throw. Nulling the fields drops the fragment's
     * references to the views.
     */
    @Override
    public void unbind() {
        ExerciseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.barDownload = null;
        target.barScratch = null;
        target.barAnswerCard = null;
        target.barTime = null;
        target.barTimeText = null;
        target.barMore = null;
        target.viewPager = null;
    }
}
