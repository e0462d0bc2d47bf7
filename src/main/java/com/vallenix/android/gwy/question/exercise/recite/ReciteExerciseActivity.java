/*
 * Builds a ViewPager in code, then loads the exercise through ExerciseDataProvider and watches its
 * load state. On the first loaded state, it sets an adapter with one QuestionFragment per question
 * id of the exercise's sheet. Later states are ignored because the adapter is already set. The
 * activity serves as ExerciseDataHost, so getDataProvider can give pages the same provider.
 */
package com.vallenix.android.gwy.question.exercise.recite;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;

import unnamed.BaseFragmentPagerAdapter;
import unnamed.ExerciseDataHost;
import unnamed.ExerciseDataProvider;
import unnamed.R;
import unnamed.RequestState;
import unnamed.ViewPagerListener;

/**
 * The recite exercise: one page per question of the exercise (QuestionFragment), which it loads
 * with the solutions. With correct.remove, a question answered right leaves the user's
 * wrong-question book.
 */
public class ReciteExerciseActivity extends BaseActivity implements ExerciseDataHost {

    @RequestParam
    String tiCourse;
    @RequestParam
    long exerciseId;
    /**
     * Passed unchanged to every QuestionFragment.
     */
    @RequestParam("correct.remove")
    boolean removeWhenCorrect;

    private ExerciseDataProvider dataProvider;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // A view made in code has no id. ViewPager's fragment adapters need the container id to
        // add and find their page fragments.
        viewPager.setId(R.id.view_pager);
        setContentView(viewPager);
        dataProvider = new ExerciseDataProvider(tiCourse);
        // Tied to this activity's lifecycle, so updates stop once it is destroyed.
        dataProvider.getLoadState().observe(this, this::onLoadState);
        dataProvider.load(exerciseId);
    }

    private void onLoadState(RequestState state) {
        // Skips states that aren't loaded, and every state after the first loaded one, so the
        // pages are built once.
        if (!state.isLoaded() || viewPager.getAdapter() != null) {
            return;
        }
        // Captured once. getItem and getCount both use this same array, so the page count and the
        // ids stay in step.
        int[] questionIds = dataProvider.getExercise().sheet.questionIds;
        viewPager.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page position maps straight to the array index: page 0 shows questionIds[0].
                return QuestionFragment.newInstance(tiCourse, questionIds[position], null, removeWhenCorrect);
            }

            @Override
            public int getCount() {
                return questionIds.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPagerListener(viewPager));
    }

    @Override
    public ExerciseDataProvider getDataProvider() {
        return dataProvider;
    }
}
