/*
 * Title bar variant whose layout adds a tappable choice area with an arrow indicator, plus a
 * notification marker on the right. initViews binds the base class's left, right and title views
 * to this layout's ids and applies the base class's visibility flags to them. It also caches the
 * extra views. The choice and notification methods use those cached views, so they work only after
 * initViews has run.
 */
package com.vallenix.android.uni.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.ui.bar.TitleBar;
import com.vallenix.android.uni.R;

public class ChoiceTitleBar extends TitleBar {
    View choiceArea;
    ImageView choiceIndicator;
    ImageView rightNotificationView;

    public ChoiceTitleBar(Context context) {
        super(context);
    }

    public ChoiceTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int layoutId() {
        return R.layout.view_choice_title_bar;
    }

    @Override
    protected void initViews() {
        leftView = findViewById(R.id.checked_left);
        // The null checks let the layout omit any of the three base views.
        if (leftView != null) {
            leftView.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        }

        rightView = findViewById(R.id.checked_right);
        if (rightView != null) {
            rightView.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        }

        titleView = findViewById(R.id.title);
        if (titleView != null) {
            titleView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }

        choiceArea = findViewById(R.id.choice_area);
        choiceIndicator = (ImageView) findViewById(R.id.choice_indicator);
        rightNotificationView = (ImageView)findViewById(R.id.notification);
    }

    public View getChoiceArea() {
        return choiceArea;
    }


    public void enableChoice() {
        choiceIndicator.setVisibility(View.VISIBLE);
    }


    public void disableChoice() {
        choiceIndicator.setVisibility(View.GONE);
    }

    /**
     * showChoice points the arrow up and hideChoice points it down; neither changes visibility,
     * which enableChoice and disableChoice control.
     */
    public void showChoice() {
        choiceIndicator.setImageResource(R.drawable.arrow_up_white);
    }

    public void hideChoice() {
        choiceIndicator.setImageResource(R.drawable.arrow_down_white);
    }

    public void showRightNotification(boolean show){
        if(show){
            rightNotificationView.setVisibility(View.VISIBLE);
        }
        else{
            rightNotificationView.setVisibility(View.GONE);
        }
    }
}
