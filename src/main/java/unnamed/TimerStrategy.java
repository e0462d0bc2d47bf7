/*
 * Counts exercise time with a main-thread Handler that reposts a one-second tick while running.
 * Each tick moves the shown total by step(), adds one to the per-question counter, and publishes
 * the total through LiveData. start, pause, resume and onTimeUp move between the RUNNING, PAUSE
 * and STOP states and post or remove the pending tick.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.question.common.logic.IExerciseTimer;

/**
 * An exercise clock that counts the seconds spent, once a second on the main thread.
 */
public class TimerStrategy implements IExerciseTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MutableLiveData<Integer> timeData = new MutableLiveData<>();
    private State state = State.STOP;
    private int time;
    private int questionTime;
    private Runnable onTimeUpListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposting first keeps the chain going; only removeCallbacks(tick) ends it.
            handler.postDelayed(this, 1000);
            questionTime++;
            // With the default step of 1, a total of 10 becomes 11; a subclass overriding step()
            // changes what each second adds.
            time += step();
            timeData.setValue(time);
        }
    };

    /**
     * What a second does to the time shown.
     */
    protected int step() {
        return 1;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void start(int seconds) {
        time = seconds;
        state = State.RUNNING;
        timeData.setValue(time);
        // Any pending tick is removed first, so calling start again never leaves two ticks running
        // each second.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void pause() {
        if (state == State.RUNNING) {
            state = State.PAUSE;
            handler.removeCallbacks(tick);
        }
    }

    @Override
    public void resume() {
        if (state == State.PAUSE) {
            state = State.RUNNING;
            // The next tick comes a full second after resuming, so the part of a second elapsed
            // before pause is not counted.
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public void addTime(int seconds) {
        // seconds is scaled by step(): with step 1, adding 30 to 100 shows 130. This works in any
        // state, even while stopped.
        time += step() * seconds;
        timeData.setValue(time);
    }

    @Override
    public int getQuestionTime() {
        int seconds = questionTime;
        // Reading resets the counter, so each call returns the running seconds since the previous
        // call.
        questionTime = 0;
        return seconds;
    }

    @Override
    public LiveData<Integer> getTimeData() {
        return timeData;
    }

    @Override
    public void onTimeUp() {
        state = State.STOP;
        handler.removeCallbacks(tick);
        if (onTimeUpListener != null) {
            onTimeUpListener.run();
        }
    }

    @Override
    public void setOnTimeUpListener(Runnable listener) {
        this.onTimeUpListener = listener;
    }
}
