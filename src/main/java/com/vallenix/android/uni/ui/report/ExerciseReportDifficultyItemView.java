package com.vallenix.android.uni.ui.report;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

/**
 * The difficulty of a paper on a tag above the difficulty bar. startAnimation slides the tag
 * along the bar to where the difficulty lies between the interval's ends, reverseAnimation slides
 * it back to the bar's start; disableClick turns clicks off until the slide has ended.
 */
public class ExerciseReportDifficultyItemView extends FbLinearLayout {

    /**
     * As long as the fade of the bar (anim/transparancy).
     */
    private static final long SLIDE_DURATION = 300;

    @ViewId(R.id.text_difficulty_value)
    private TextView valueView;
    private int barLength;

    public ExerciseReportDifficultyItemView(Context context) {
        super(context);
    }

    public ExerciseReportDifficultyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseReportDifficultyItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_exercise_report_difficulty_item, this);
        Injector.inject(this, this);
    }

    public void setDifficultyValue(double difficulty) {
        valueView.setText(getContext().getString(R.string.report_difficulty_value, difficulty));
    }

    /**
     * The bar's width in pixels, known only after layout.
     */
    public void setDiffcultyBarlength(int barLength) {
        this.barLength = barLength;
    }

    public void startAnimation(double low, double high, double difficulty) {
        slideTo(getOffset(low, high, difficulty));
    }

    public void reverseAnimation() {
        slideTo(0);
    }

    public void disableClick() {
        setEnabled(false);
    }

    /**
     * The tag's distance from the bar's start: the share of the way from low to high that the
     * difficulty has gone, held within the bar, of the room the tag has on the bar.
     */
    float getOffset(double low, double high, double difficulty) {
        double share = high > low ? (difficulty - low) / (high - low) : 0;
        share = Math.max(0, Math.min(1, share));
        return (float) (share * Math.max(0, barLength - getWidth()));
    }

    private void slideTo(float offset) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(this, TRANSLATION_X, offset);
        slide.setDuration(SLIDE_DURATION);
        slide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setEnabled(true);
            }
        });
        slide.start();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(valueView, R.color.text_report_difficulty)
                .applyBackgroundColor(valueView, R.color.bg_report_difficulty);
    }
}
