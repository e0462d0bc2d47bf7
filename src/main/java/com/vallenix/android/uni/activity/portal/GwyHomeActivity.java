/*
 * Home screen variant that lets the user cycle through course sets from the title bar's left
 * button. A tap, when the next set exists, shows that set's name, hides the right notification and
 * animates a snapshot of the root container. When the animation ends, the snapshot is removed, the
 * button is re-enabled and the current course set is switched. Switching stores the set's first
 * course id, marks the set current, broadcasts a local event, applies or asks for a quiz in
 * multi-quiz sets, and refreshes homework notifications.
 */
package com.vallenix.android.uni.activity.portal;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.data.course.CourseSet;
import com.vallenix.android.uni.data.profile.Quiz;
import com.vallenix.android.uni.datasource.PrefStore;
import com.vallenix.android.uni.feature.homework.logic.HomeworkNotifyLogic;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.logic.QuizManager;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.ActivityUtils;

import java.util.List;

public class GwyHomeActivity extends UniHomeActivity {
    @ViewId(R.id.root_container)
    FrameLayout rootContainer;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void renderBarTitle() {
        super.renderBarTitle();
        // The left view is the switch button; it is hidden unless isSwitchVisible allows it.
        CheckedTextView left = titleBar.leftView();
        if (isSwitchVisible()) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check guards switchCourseSet, which dereferences the course set without
                    // a null test.
                    if (canSwitchCourseSet()) {
                        // The title changes at once, while the actual switch waits for the
                        // animation to end.
                        titleBar.setTitle(getNextTitle());
                        titleBar.showRightNotification(false);
                        anim();
                    }
                }
            });
            left.setBackgroundResource(R.drawable.btn_circle_white);
            left.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
        }
    }

    private boolean canSwitchCourseSet() {
        int id = getNextCourseSetId();
        CourseSet cs = CourseSetManager.getInstance().getCourseSet(id);
        return cs != null;
    }

    private void switchCourseSet() {
        int id = getNextCourseSetId();
        CourseSet cs = CourseSetManager.getInstance().getCourseSet(id);
        // Stays 0 when the set has no courses.
        int currCourseId = 0;
        List<Integer> courseIds = cs.getCourseIds();
        if (courseIds.size() > 0) {
            currCourseId = courseIds.get(0);
        }
        PrefStore.getInstance().setCurrentCourseId(currCourseId);
        CourseSetManager.getInstance().setCurrentCourseSetId(id);
        ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast("course.set.selected");

        if (cs.isMultiQuiz()) {
            Quiz quiz = QuizManager.getInstance().getQuiz(id);
            if (quiz == null) {
                // no quiz chosen yet for this course set, let the user pick one
                ActivityUtils.toQuizSelect(this, true, false);
            } else {
                // A saved quiz for this set is applied to the login user and persisted.
                User loginUser = UserLogic.getInstance().getLoginUser();
                loginUser.setQuiz(quiz);
                UserLogic.getInstance().saveLoginUser(loginUser);
            }
        }

        // Homework is re-checked only when HomeworkNotifyLogic allows it; the notification is
        // re-rendered either way.
        if (HomeworkNotifyLogic.getInstance().shouldCheckNew()) {
            HomeworkNotifyLogic.getInstance().checkNew();
        }
        renderHomeworkNotification();
    }

    /**
     * Finds the current set's index and returns the next id, wrapping to the first. With ids [1,
     * 100, 2], current 2 returns 1 and current 1 returns 100. An unknown current id leaves idx 0,
     * giving the second entry. The list must be non-empty because css.get(0) is read.
     */
    private int getNextCourseSetId() {
        List<CourseSet> css = CourseSetManager.getInstance().getCourseSetList();
        int idx = 0;
        int currId = CourseSetManager.getInstance().getCurrentCourseSetId();
        // No break, so with duplicate ids the last match wins.
        for (int i = 0; i < css.size(); i++) {
            if (currId == css.get(i).getId()) {
                idx = i;
            }
        }
        if (idx == css.size() - 1) {
            return css.get(0).getId();
        } else {
            return css.get(idx + 1).getId();
        }
    }

    private String getNextTitle() {
        int id = getNextCourseSetId();
        CourseSet cs = CourseSetManager.getInstance().getCourseSet(id);
        // Falls back to the app name when the next set cannot be found.
        if (cs == null) {
            return getString(R.string.app_name);
        }
        return cs.getName();
    }

    private boolean isSwitchVisible() {
        // Side effect: being on set 100 records the visit, so the button stays visible after
        // switching away.
        if (CourseSetManager.getInstance().getCurrentCourseSetId() == 100) {
            PrefStore.getInstance().visitSydw();
        }
        return PrefStore.getInstance().isSydwVisited()
                || CourseSetManager.getInstance().getCurrentCourseSetId() == 100;
    }

    private void anim() {
        // Disabled so repeated taps cannot stack animations; onAnimationEnd re-enables it.
        titleBar.leftView().setEnabled(false);
        final ImageView animView = new ImageView(this);
        rootContainer.addView(animView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        animView.setImageResource(R.drawable.about_logo);
        // The snapshot replaces the logo drawable set just before, so the animation moves a
        // picture of the current screen.
        animView.setImageBitmap(UIUtils.takeBitmap(rootContainer));
        // The cast requires the animation resource's root element to be a set.
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.rotate_sacle_out);
        set.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rootContainer.removeView(animView);
                titleBar.leftView().setEnabled(true);
                // The switch runs only after the overlay is removed and the button is usable
                // again.
                switchCourseSet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animView.startAnimation(set);
    }
}
