/*
 * Adapts the question bar for solution screens. Its initView replaces the base version entirely:
 * it hides the scratch, time, progress and remove items and wires back, answer card, collect and
 * more. Because the base initView never runs, the collect item keeps its layout visibility until
 * showCollect sets it. render keeps the collect button's checked state in step with the caller.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.feature.statistics.Statistics;

public class SolutionBar extends QuestionBar {


    public SolutionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SolutionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionBar(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        //修正
        wrapperScratch.setVisibility(View.GONE);
        wrapperTime.setVisibility(View.GONE);
        wrapperBrowseProgress.setVisibility(View.GONE);
        wrapperRemove.setVisibility(View.GONE);

        //事件
        btnBack.setOnClickListener(new OnClickListener() {
            // Unlike the base bar, the back click here logs no statistics event.
            public void onClick(View v) {
                delegate.onBackClick();
            }
        });
        btnAnswerCard.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                delegate.onAnswerCardClick();
                // Here the delegate is called before the event is logged, which is the reverse of
                // the order in QuestionBar.
                Statistics.getInstance().onEvent(getContext(), "solution_bar_sheet");
            }
        });
        btnCollect.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Passes the negation of the current checked state; for example, a checked button
                // sends false. The button does not toggle itself, so the caller has to call render
                // to update it.
                delegate.onCollectClick(!btnCollect.isChecked());
                Statistics.getInstance().onEvent(getContext(), "solution_bar_collect");
            }
        });
        btnMore.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                int x = UIUtils.getLocationCenterX(btnMore);
                delegate.onMoreClick(x);
                Statistics.getInstance().onEvent(getContext(), "solution_bar_more");
            }
        });
    }

    public void render(boolean isCollect) {
        btnCollect.setChecked(isCollect);
    }

    public void showCollect(boolean show) {
        // GONE removes the item from the layout, so the other items move to fill its space.
        wrapperCollect.setVisibility(show ? View.VISIBLE : View.GONE);
    }


}
