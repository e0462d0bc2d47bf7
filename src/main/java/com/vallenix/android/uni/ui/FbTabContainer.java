/*
 * A linear container that works as a single-choice tab bar. addView wires each Checkable child to
 * one shared click listener and unchecks children that arrive checked once a CheckedTextView is
 * selected. setChecked notifies the listener, then checks the chosen CheckedTextView, recolours
 * it, unchecks the others and records it in checkedView.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CheckedTextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

public class FbTabContainer extends FbLinearLayout {

    /**
     * The current selection. It is null until setChecked receives a CheckedTextView, and only a
     * CheckedTextView is ever stored here.
     */
    private View checkedView;


    public interface CheckStateListener {
        void onCheckStateChanged(View checkedView);
    }

    private CheckStateListener checkListener;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setChecked(v);
        }
    };

    public FbTabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FbTabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FbTabContainer(Context context) {
        super(context);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof Checkable) {
            Checkable checkableView = (Checkable) child;
            child.setOnClickListener(clickListener);

            // The first child added in the checked state becomes the selection. Later checked
            // children are unchecked once checkedView is set. A checked Checkable that is not a
            // CheckedTextView leaves checkedView null, so the next checked child is selected too.
            if (checkableView.isChecked()) {
                if (checkedView == null) {
                    setChecked(child);
                } else {
                    checkableView.setChecked(false);
                }
            }
        }

        // setChecked above runs before the child joins the container, so its uncheck loop reaches
        // only the children already present.
        super.addView(child, index, params);
    }

    public void setChecked(int index) {
        // getChildAt gives null for an index outside the children. That null reaches the listener
        // only when a selection exists, and no view changes.
        setChecked(getChildAt(index));
    }

    public void setChecked(View v) {
        // The listener runs before any view state changes, and only when v differs from the
        // current selection, so clicking the selected tab again sends no notice. It also runs for
        // views that are not CheckedTextView, which this method then leaves untouched.
        if (checkListener != null && checkedView != v) {
            checkListener.onCheckStateChanged(v);
        }

        if (v instanceof CheckedTextView) {
            CheckedTextView checkedTV = (CheckedTextView) v;
            checkedView = v;

            checkedTV.setChecked(true);
            checkedTV.setTextColor(getContext().getResources().getColorStateList(2131099794));
            // Only CheckedTextView children are unchecked and recoloured here; other children are skipped.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof CheckedTextView)) {
                    continue;
                }
                CheckedTextView ctv = (CheckedTextView) child;
                if (ctv != v) {
                    ctv.setChecked(false);
                    ctv.setTextColor(getContext().getResources().getColorStateList(2131100474));
                }
            }
        }
    }

    public void setOnCheckStateChangeListener(CheckStateListener listener) {
        this.checkListener = listener;
    }

}
