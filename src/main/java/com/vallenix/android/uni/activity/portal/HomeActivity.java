/*
 * Abstract base for the home screen that reacts to CourseManager load callbacks and lets
 * subclasses render through abstract hooks. It keeps a list of the non-hidden courses and a map
 * from each full course index to its position in that list. onResume re-runs home sync at most
 * once every five minutes and may show a promotion dialog. Registered broadcasts drive update
 * dialogs, course and quiz reloads, and dialog statistics. setCourseIndex needs the index map,
 * which onCourseArrayUpdated builds when onCourseLoadSuccess runs, so a load must succeed before
 * it is called.
 */
package com.vallenix.android.uni.activity.portal;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.broadcast.intent.DialogCancelIntent;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.constant.CourseSetUrl;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.delegate.context.BaseActivityDelegate;
import com.vallenix.android.uni.delegate.context.HomeActivityDelegate;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ForceUpdateDialogFragment;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.fragment.dialog.UpdateDialogFragment;
import com.vallenix.android.uni.logic.CourseManager;
import com.vallenix.android.uni.logic.CourseSetManager;
import com.vallenix.android.uni.synchronize.HomeSynchronizer;

import java.util.LinkedList;
import java.util.List;

public abstract class HomeActivity extends BaseActivity implements CourseManager.OnCourseLoadedListener {
    /**
     * Holds only the non-hidden configs, in their original order. onCourseArrayUpdated rebuilds it
     * only when more than one config exists, so with zero or one config it keeps its previous
     * contents.
     */
    protected List<CourseConfig> courseList = new LinkedList<CourseConfig>();

    /**
     * Set when a force.update or update.version.info broadcast arrives and cleared when an update
     * dialog reports a button click or a cancel. Subclasses read it through
     * isUpdateDialogShowing().
     */
    private boolean isUpdateDialogShowing = false;
    /**
     * Subclasses set this to stop the release update dialog from showing. The showing flag and the
     * version-change check still run when it is set.
     */
    protected boolean isForbidReleaseUpdateDialog = false;

    /**
     * 课程下标到列表下标的映射，隐藏的课程为 -1
     */
    private int[] courseIndex2ListIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a true reload_flag extra triggers a reload, so a missing or false extra does
        // nothing. The cache hears about the quiz update for the current user before the user and
        // course list reload. If either call throws NotLoginException, the exception is logged and
        // the rest is skipped.
        if (intent != null && intent.hasExtra("reload_flag") && intent.getBooleanExtra("reload_flag", false)) {
            L.d("course", "onNewIntent RELOAD");
            try {
                getCacheLogic().onQuizUpdate(getUserLogic().getUserId());
                getCourseManager().reloadUserAndCourseList();
            } catch (NotLoginException e) {
                L.e(this, e);
            }
        }
    }

    @Override
    protected BaseActivityDelegate onCreateActivityDelegate() {
        // getActivityDelegate casts mContextDelegate to HomeActivityDelegate, and that cast
        // depends on this factory returning one.
        return new HomeActivityDelegate(this);
    }

    @Override
    protected int getWindowBgResId() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, and the timestamp check inside limits how often a sync actually
        // happens.
        checkVersionIfTimeExpired();

        // The promotion dialog is considered only when isVallenix() is false, and it shows only if
        // the common logic reports the exercise-commit promotion as due.
        if (!AppConfig.getInstance().isVallenix()){
            if (getCommonLogic().checkCommitExercisePromotion()) {
                mContextDelegate.showDialog(PromotionDialog.class);
            }
        }
    }

    protected abstract void renderViewWithUser();

    private void checkVersionIfTimeExpired(){
        long now = System.currentTimeMillis();
        // For example, a last sync at 100000 ms and now at 450000 ms gives a gap of 350000, which
        // is over 300000, so sync runs and 450000 is stored. Now at 350000 gives 250000, so sync
        // is skipped. A stored 0 means no earlier sync: it passes the gap test and is passed as
        // false in the third argument.
        long lastUpdat = getDataSource().getPrefStore().getLastTimeHomeSync();
        // 距上次同步超过 5 分钟才重新同步
        if (now - lastUpdat > 300000L) {
            HomeSynchronizer.updateAndCheckAll(getActivity(), false, lastUpdat != 0L);
            // The time is stored straight after the call without looking at any result, so the
            // next attempt waits another five minutes either way.
            getDataSource().getPrefStore().setLastTimeHomeSync(now);
        }
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Registers this activity for each action handled in onBroadcast. The unread-count and
        // switch actions are registered but intentionally not acted on.
        return super.onCreateBroadcastConfig()
                .addConfig("DIALOG_CANCELED", this)
                .addConfig("DIALOG_BUTTON_CLICKED", this)
                .addConfig("update.version.info", this)
                .addConfig("force.update", this)
                .addConfig("update.unread.message.count", this)
                .addConfig("update.switch", this)
                .addConfig("reload.course", this)
                .addConfig("update.quiz", this)
                ;
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Dispatches on the action string and passes unknown actions to super. For dialog events,
        // match() identifies which dialog class of this activity sent the event.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent broadcast = new DialogButtonClickIntent(intent);
            if (broadcast.match(this, ForceUpdateDialogFragment.class)) {
                // The force-update dialog's button hands the force-update URL to the runtime.
                UniRuntime.getInstance().forceUpdateClient(CourseSetUrl.forceUpdateUrl());
            } else if (broadcast.match(this, PromotionDialog.class)) {
                // The promotion dialog's button logs the statistic under its label and then opens
                // the rate dialog.
                getStatistics().logHomeDialogButtonClick("评分");
                getActivityDelegate().showRateDialog();
            } else if (broadcast.match(this, UpdateDialogFragment.class) || broadcast.match(this, ForceUpdateDialogFragment.class)) {
                isUpdateDialogShowing = false;
            }
        } else if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCancelIntent broadcast = new DialogCancelIntent(intent);
            if (broadcast.match(this, PromotionDialog.class)) {
                // Cancelling the promotion dialog only logs the statistic, under the negative
                // button's label.
                getStatistics().logHomeDialogButtonClick("下次吧");
            } else if (broadcast.match(this, UpdateDialogFragment.class) || broadcast.match(this, ForceUpdateDialogFragment.class)) {
                isUpdateDialogShowing = false;
            }
        } else if (intent.getAction().equals("force.update")) {
            getActivityDelegate().forceUpdate();
            isUpdateDialogShowing = true;
        } else if (intent.getAction().equals("update.version.info")) {
            if (!isForbidReleaseUpdateDialog) {
                // 首页不允许更新弹窗
                UpdateDialogFragment.showUpdateDialogIfNeed(mContextDelegate, false);
            }
            // The flag is set even when isForbidReleaseUpdateDialog suppressed the dialog. The
            // stored version info then goes to the common logic so it can notify about a version
            // change.
            isUpdateDialogShowing = true;
            getCommonLogic().checkNotifyLatestVersionChanged(getDataSource().getPrefStore().getVersionInfo());
        } else if (intent.getAction().equals("update.notifications")) {
            renderBanner();
        } else if (intent.getAction().equals("update.unread.message.count")
                || intent.getAction().equals("update.switch")) {
            // 这两个广播在此处不做处理
        } else if (intent.getAction().equals("reload.course")) {
            // Reloads only the keypoint tree for the user's current quiz id, not the whole course
            // list.
            getCourseManager().reloadKeypointTree(getUserLogic().getUserQuizId());
        } else if (intent.getAction().equals("update.quiz")) {
            getCourseManager().reloadUserAndCourseList();
        } else {
            super.onBroadcast(intent);
        }
    }

    protected boolean isUpdateDialogShowing() {
        return isUpdateDialogShowing;
    }

    protected abstract void renderBanner();

    /**
     * Converts a position in the visible list to the full course index first. onCourseChanged
     * fires only when the manager returns true from setCurrentCourseIndex.
     */
    protected void setCourseIndex(int listIndex) {
        int courseIndex = listIndex2CourseIndex(listIndex);
        if (getCourseManager().setCurrentCourseIndex(courseIndex)) {
            onCourseChanged();
        }
    }

    /**
     * Linear search of the index map. With map [0,-1,1], list index 1 returns 2. A list index that
     * nothing maps to, such as 5, returns 0.
     */
    private int listIndex2CourseIndex(int listIndex) {
        int courseIndex = 0;
        for (int i = 0; i < courseIndex2ListIndex.length; i++) {
            if (courseIndex2ListIndex[i] == listIndex) {
                courseIndex = i;
                break;
            }
        }
        return courseIndex;
    }

    @Override
    public void onCourseLoadStart() {
        // LoadingCourseDialog cannot be cancelled, so it stays up until onCourseLoadEnd dismisses
        // it.
        mContextDelegate.showDialog(LoadingCourseDialog.class);
    }

    @Override
    public void onCourseLoadSuccess() {
        // The list and map are rebuilt before subclasses react to the course change, so
        // onCourseChanged sees the new data.
        onCourseArrayUpdated();
        onCourseChanged();
    }

    @Override
    public void onCourseLoadEnd() {
        mContextDelegate.dismissDialog(LoadingCourseDialog.class);
    }

    protected void onCourseArrayUpdated() {
        CourseConfig[] configs = getCourseManager().getCourseConfigs();

        // The array is reallocated only when the config count changes. Otherwise it is reused and
        // overwritten below.
        if (courseIndex2ListIndex == null || courseIndex2ListIndex.length != configs.length) {
            courseIndex2ListIndex = new int[configs.length];
        }

        // With zero or one config, the map keeps its freshly allocated or previous values,
        // courseList is untouched, and the current index is not adjusted.
        if (configs.length > 1) {
            int courseIndex = getCourseManager().getCurrentCourseIndex();
            int currIndex = 0, currentFirstCourse = -1;
            courseList.clear();
            // Example: configs [A visible, B hidden, C visible] with current index 1 give map
            // [0,-1,1] and list [A,C]. Index 1 maps to -1, so the current course falls back to the
            // first visible one, index 0.
            for (int i = 0; i < configs.length; i++) {
                if (!configs[i].getHidden()) {
                    if (currentFirstCourse < 0) {
                        currentFirstCourse = i;
                    }
                    courseList.add(configs[i]);
                    courseIndex2ListIndex[i] = currIndex;
                    currIndex ++;
                } else {
                    courseIndex2ListIndex[i] = -1;
                }
            }
            int courseListIndex = courseIndex2ListIndex[courseIndex];
            if (courseListIndex < 0) {
                courseIndex = currentFirstCourse;
            }
            // Called even when the index did not change, and its return value is ignored here.
            // onCourseLoadSuccess calls onCourseChanged regardless.
            getCourseManager().setCurrentCourseIndex(courseIndex);
        }
    }

    protected abstract void onCourseChanged();

    protected boolean isMultiCourse() {
        // The answer comes from the CourseSetManager singleton, not from how many configs have
        // loaded.
        return CourseSetManager.getInstance().isMultiCourse();
    }

    protected boolean isSlideEnable() {
        // Off by default, and subclasses override it to enable sliding.
        return false;
    }

    protected CourseManager getCourseManager() {
        return getActivityDelegate().getCourseManager();
    }


    protected int getCurrentCourseId() {
        return getCourseManager().getCurrentCourseId();
    }

    protected CourseConfig getCurrentCourseConfig() {
        return getCourseManager().getCurrentCourseConfig();
    }


    protected void showExpiredTip() {
        UIUtils.toast(getActivity(), R.string.tip_cant_exercise_for_expired);
    }

    public static class LoadingCourseDialog extends ProgressDialogFragment {
        @Override
        protected boolean cancelable() {
            return false;
        }
    }

    public static class LoadingDataDialog extends ProgressDialogFragment {
    }

    /**
     * Cannot be cancelled. Its button results come back as DIALOG_BUTTON_CLICKED or
     * DIALOG_CANCELED broadcasts, which onBroadcast turns into statistics and the rate dialog.
     */
    public static class PromotionDialog extends AlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.promotion_dialog_msg);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return "给小猿好评 (๑> ₃ <)";
        }

        @Override
        protected String getNegativeButtonLabel() {
            return "下次吧";
        }

        @Override
        protected boolean cancelable() {
            return false;
        }
    }

    /**
     * Uses the same expired-exercise message as the showExpiredTip toast, with a recharge label on
     * the positive button.
     */
    public static class ExerciseExpiredWarningDialog extends AlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.tip_cant_exercise_for_expired);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.cant_exercise_recharge);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return " 取消 ";
        }
    }

    private HomeActivityDelegate getActivityDelegate() {
        // The cast holds because onCreateActivityDelegate supplies a HomeActivityDelegate.
        return (HomeActivityDelegate) mContextDelegate;
    }
}
