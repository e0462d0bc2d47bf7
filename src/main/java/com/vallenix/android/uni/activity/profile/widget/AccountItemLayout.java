/*
 * Row layout for an account setting. It inflates its own children into itself, takes its title
 * text from a styled XML attribute, and lets callers show or hide an indicator view.
 */
package com.vallenix.android.uni.activity.profile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;

import unnamed.AppResources;

public class AccountItemLayout extends ConstraintLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView hintView;
    private View indicatorView;

    public AccountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this makes the inflated views children of this layout, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(2131492907, this, true);

        // The title is read from index 6 of the ProfileItem styleable, and the TypedArray is
        // recycled as soon as that value is read.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.styleable.ProfileItem, 0, 0);
        String title = typedArray.getString(6);
        typedArray.recycle();

        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        hintView = findViewById(R.id.hint);
        indicatorView = findViewById(R.id.indicator);

        titleView.setText(title);
    }

    public void setIndicatorVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden indicator takes up no space in the constraint
        // layout.
        indicatorView.setVisibility(visible ? VISIBLE : GONE);
    }
}
