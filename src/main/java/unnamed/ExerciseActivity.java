package unnamed;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.video.ketang.helper.KeTangExerciseActionHelper;
import com.vallenix.android.module.zixi.room.exercise.ExerciseFragment;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.zixi.common.data.ZixiLesson;

/**
 * The exercise of a self-study room's lesson (ExerciseFragment), opened with the lesson's
 * exercise: its question bank, its paper or exercise, and the seconds left that the room says.
 * Leaving it, or going back to the room, closes it; once handed in, its report opens.
 */
public class ExerciseActivity extends BaseActivity {

    /**
     * The lesson's exercise that the page shows.
     */
    public static class LessonViewModel extends ViewModel {
        public final MutableLiveData<ZixiLesson.Exercise> exerciseData = new MutableLiveData<>();
    }

    @RequestParam
    String tikuPrefix;
    @RequestParam
    long tiSheetId;
    @RequestParam
    long tikuExerciseId;
    @RequestParam
    int exerciseTimeRemain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.container);
        setContentView(content);
        if (getLessonViewModel().exerciseData.getValue() == null) {
            ZixiLesson.Exercise exercise = new ZixiLesson.Exercise();
            exercise.tikuPrefix = tikuPrefix;
            exercise.tiSheetId = tiSheetId;
            exercise.tikuExerciseId = tikuExerciseId;
            exercise.exerciseTimeRemain = exerciseTimeRemain;
            getLessonViewModel().exerciseData.setValue(exercise);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ExerciseFragment()).commit();
        }
    }

    public LessonViewModel getLessonViewModel() {
        return ViewModelProviders.of(this).get(LessonViewModel.class);
    }

    public void toLiveRoom() {
        finish();
    }

    public void exitExercise() {
        finish();
    }

    public void showReport(long exerciseId) {
        KeTangExerciseActionHelper.openSolution(this, tikuPrefix, exerciseId);
        finish();
    }
}
