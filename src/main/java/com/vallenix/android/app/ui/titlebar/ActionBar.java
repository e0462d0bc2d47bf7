/*
 * Lets a layout of buttons report clicks by view id. setListener walks the bar's children, gives
 * each view that has an id a click handler that passes that id, and descends into groups that have
 * no id.
 */
package com.vallenix.android.app.ui.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A bar of action buttons: a click on any of its buttons (views with an id) tells the listener
 * that button's id.
 */
public class ActionBar extends LinearLayout {

    public interface OnActionClickListener {
        void onActionClick(int id);
    }

    public ActionBar(Context context) {
        super(context);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnActionClickListener listener) {
        setListener(this, listener);
    }

    private static void setListener(ViewGroup group, OnActionClickListener listener) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A view with an id counts as a button and is not searched inside, so views in a
            // nested group that has its own id get no handler. A null listener clears the
            // handlers, and only children present at the time of the call are wired.
            if (child.getId() != View.NO_ID) {
                child.setOnClickListener(listener == null ? null : v -> listener.onActionClick(v.getId()));
            } else if (child instanceof ViewGroup) {
                setListener((ViewGroup) child, listener);
            }
        }
    }
}
