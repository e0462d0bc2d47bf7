package com.vallenix.android.question.common.logic;

import androidx.lifecycle.LiveData;

/**
 * The clock of an exercise: the seconds it shows (time data), the seconds spent on the current
 * question, and what happens when a countdown runs out.
 */
public interface IExerciseTimer {

    enum State {
        STOP, RUNNING, PAUSE
    }

    State getState();

    void start(int seconds);

    void pause();

    void resume();

    /**
     * Counts in seconds that passed away from the exercise.
     */
    void addTime(int seconds);

    /**
     * The seconds spent on the current question since the last call.
     */
    int getQuestionTime();

    LiveData<Integer> getTimeData();

    /**
     * Stops the clock and tells the listener that the time is up.
     */
    void onTimeUp();

    void setOnTimeUpListener(Runnable listener);
}
