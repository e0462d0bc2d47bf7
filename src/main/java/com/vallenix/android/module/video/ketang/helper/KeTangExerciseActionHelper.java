/*
 * Adds an entry button to the video controller's external function container and sends taps on it
 * to an exercise page or a solution page. init must run first, because it stores the activity and
 * creates the entry view that every other instance method uses. showExercise and showReport reuse
 * the same button with a different label, icon and click target. showExercise records the exercise
 * in an activity-scoped ViewModel, while showReport and hideEntry clear it. openSolution fetches
 * the exercise first for the "shenlun" prefix, to choose between the analysis page and the
 * solution page.
 */
package com.vallenix.android.module.video.ketang.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.business.question.data.Exercise;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.R;
import com.vallenix.android.module.video.ketang.data.KeTangExercise;
import com.vallenix.android.retrofit.observer.BaseApiObserver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import unnamed.ExerciseApi;
import unnamed.LiveGroupHelper;
import unnamed.Route;
import unnamed.Router;
import unnamed.VideoController;
import unnamed.ViewHelper;

public class KeTangExerciseActionHelper {
    /**
     * Supplied by the caller and passed unchanged to showLiveGroupDialog; this class never reads
     * or sets it itself.
     */
    public final AtomicReference<Dialog> dialogRef;
    public FbActivity activity;
    public ViewHelper entryHolder;

    public KeTangExerciseActionHelper(final AtomicReference<Dialog> dialogRef) {
        this.dialogRef = dialogRef;
    }

    /**
     * The provider is scoped to the activity, so every call with the same activity returns the
     * same ExerciseViewModel; the factory only runs on the first request.
     */
    public static ExerciseViewModel createViewModel(FragmentActivity fragmentActivity) {
        return new ViewModelProvider(fragmentActivity, new ExerciseViewModel.ExerciseViewModelFactory())
                .get(ExerciseViewModel.class);
    }

    /**
     * Builds the route, for example "/ketang/shenlun/exercise/42" for prefix "shenlun" and id 42.
     * CLEAR_TOP brings an existing instance of the target to the front and removes the activities
     * above it.
     */
    public static void openExercise(Context context, String tikuPrefix, long exerciseTikuId, boolean isViewMode, long keTangId) {
        Route route = new Route.Builder()
                .uriString(String.format(Locale.CHINESE, "/ketang/%s/exercise/%d", tikuPrefix, exerciseTikuId))
                .addParam("downloadEnable", false)
                .addParam("isViewMode", isViewMode)
                .addParam("episodeId", keTangId)
                .requestCode(526)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .build();
        Router.getInstance().route(context, route);
    }

    public static void openSolution(final Context context, String tikuPrefix, long exerciseId) {
        // Deferred so it can run either at once or after the exercise fetch below has finished.
        final Runnable openSolutionPage = () -> {
            String location = String.format("/%s/exercise/%s/solution", tikuPrefix, exerciseId);
            Route route = new Route.Builder()
                    .addParam("hideSolution", true)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .uriString(location)
                    .build();
            Router.getInstance().route(context, route);
        };
        // Only this prefix needs a network call before routing; every other prefix opens the
        // solution page directly.
        if (TextUtils.equals(tikuPrefix, "shenlun")) {
            // The fetch runs on the io scheduler, and onSuccess is delivered on the main thread,
            // where routing happens.
            ExerciseApi.create(tikuPrefix)
                    .getExercise(exerciseId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseApiObserver<Exercise>() {

                        @Override
                        public void onSuccess(Exercise data) {
                            // With no sheet the type check below cannot run, so this falls back to
                            // the solution page.
                            if (data.getSheet() == null) {
                                openSolutionPage.run();
                                return;
                            }
                            // this sheet type opens the analysis page instead of the solution page
                            if (data.getSheet().getType() == 176) {
                                Router.getInstance().route(context, new Route.Builder()
                                        .uriString(String.format("/%s/analysis", tikuPrefix))
                                        .addParam("exerciseId", exerciseId)
                                        .build());
                            } else {
                                openSolutionPage.run();
                            }
                        }
                    });
        } else {
            openSolutionPage.run();
        }
    }

    /**
     * INVISIBLE keeps the entry's layout space. Clearing the view model makes getExercise return
     * null until showExercise runs again.
     */
    public void hideEntry() {
        entryHolder.setVisibility(R.id.action, View.INVISIBLE);
        getViewModel().setExercise(null);
    }

    /**
     * The view is inflated with attachToRoot false so it can be added explicitly. It stays hidden
     * until showExercise or showReport makes it visible.
     */
    public void init(FbActivity activity, VideoController.ViewHolder controllerViewHolder) {
        this.activity = activity;
        ViewGroup parent = controllerViewHolder.getExternalFuncContainer();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.ketang_video_exercise_entry, controllerViewHolder.getExternalFuncContainer(), false);
        parent.addView(view);
        entryHolder = new ViewHelper(view);
        entryHolder.setVisibility(R.id.action, View.INVISIBLE);
    }

    /**
     * If isFromVideo is false, this only shows the button. If it is true and there is a live
     * group, the dialog is shown and its callback opens the exercise. If it is true and there is
     * no live group, the exercise opens at once.
     */
    public void showExercise(String tikuPrefix, KeTangExercise exercise, long keTangId, boolean isFromVideo) {
        getViewModel().setExercise(exercise);
        // The same consumer serves the button tap, the dialog callback and the direct open, so all
        // three open the same route.
        final Consumer<Context> openExerciseRunnable = c -> openExercise(c, tikuPrefix, exercise.getTikuExerciseId(), exercise.isFinished(), keTangId);
        ViewHelper holder = this.entryHolder;
        holder.setVisibility(R.id.action, View.VISIBLE);
        holder.setText(R.id.text, "练习");
        holder.setImageResource(R.id.icon, R.drawable.ketang_question_video_exercise_step);
        holder.setOnClickListener(R.id.action, view -> {
            openExerciseRunnable.accept(view.getContext());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        if (exercise.getLiveGroup() != null && isFromVideo) {
            LiveGroupHelper.showLiveGroupDialog(activity, exercise, () -> openExerciseRunnable.accept(activity), dialogRef);
        } else {
            if (isFromVideo) {
                openExerciseRunnable.accept(holder.getView(R.id.action).getContext());
            }
        }
    }

    /**
     * Clears the stored exercise because the button now leads to the report, not to a pending
     * exercise.
     */
    public void showReport(String tikuPrefix, long exerciseId) {
        getViewModel().setExercise(null);
        ViewHelper holder = entryHolder;
        holder.setVisibility(R.id.action, View.VISIBLE);
        holder.setText(R.id.text, "报告");
        holder.setImageResource(R.id.icon, R.drawable.ketang_question_video_report_step);
        holder.setOnClickListener(R.id.action, view -> {
            openSolution(view.getContext(), tikuPrefix, exerciseId);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Requires init to have set activity first; each call returns the shared per-activity
     * instance.
     */
    public final ExerciseViewModel getViewModel() {
        return createViewModel(activity);
    }

    /**
     * Holds the exercise currently offered by the entry button; the value is null after hideEntry
     * or showReport.
     */
    public static class ExerciseViewModel extends ViewModel {
        public KeTangExercise exercise;

        public KeTangExercise getExercise() {
            return exercise;
        }

        public void setExercise(KeTangExercise exercise) {
            this.exercise = exercise;
        }

        public static class ExerciseViewModelFactory implements ViewModelProvider.Factory {

            private ExerciseViewModelFactory() {
            }

            /**
             * Ignores modelClass and returns an ExerciseViewModel; the only request shown is for
             * ExerciseViewModel.class in createViewModel.
             */
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new ExerciseViewModel();
            }
        }
    }
}
