/*
 * Row view for account settings: it inflates account_item_layout into itself, takes its title from
 * the profileName attribute of the ProfileItem styleable, and lets callers show or hide the bottom
 * divider.
 */
package com.vallenix.android.setting.account;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallenix.android.setting.R;

public class AccountItemLayout extends ConstraintLayout {
    public TextView titleView;
    public TextView countView;
    public TextView unitView;
    public View bottomLineView;
    public AccountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.account_item_layout, this, true);
        // If the profileName attribute is absent, getString returns null and the title shows empty
        // text. The TypedArray is recycled as soon as the value has been read.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItem, 0, 0);
        String titleString = a.getString(R.styleable.ProfileItem_profileName);
        a.recycle();
        titleView = findViewById(R.id.title);
        countView = findViewById(R.id.count);
        unitView = findViewById(R.id.unit);
        bottomLineView = findViewById(R.id.bottomLine);
        titleView.setText(titleString);
    }

    /**
     * false uses GONE, so the divider also stops taking up layout space.
     */
    public void setBottomLineVisible(boolean isVisible){
        bottomLineView.setVisibility(isVisible ? VISIBLE : GONE);
    }
}
