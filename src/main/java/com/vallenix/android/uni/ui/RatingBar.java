/*
 * Wraps the platform rating bar as a five-star score that moves in half steps, and passes only the
 * user's own changes on to a callback.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Five stars in half steps; the score is the number of stars (0 to 5). The callback hears the
 * user's changes.
 */
public class RatingBar extends android.widget.RatingBar {

    public interface IRatingBarCallbacks {
        void scoreChanged(float score);
    }

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // These are set after super, so they replace any star count or step size given in the
        // layout; with a step of 0.5, a touch lands on values such as 3.5.
        setNumStars(5);
        setStepSize(0.5f);
    }

    public float getScore() {
        return getRating();
    }

    public void setScore(float score) {
        setRating(score);
    }

    public void setOnScoreChanged(final IRatingBarCallbacks callbacks) {
        // A null callback removes the listener instead of wrapping null.
        setOnRatingBarChangeListener(callbacks == null ? null : new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                // Changes made through setScore or setRating arrive with fromUser false, so
                // setting a score from code fires no callback.
                if (fromUser) {
                    callbacks.scoreChanged(rating);
                }
            }
        });
    }
}
