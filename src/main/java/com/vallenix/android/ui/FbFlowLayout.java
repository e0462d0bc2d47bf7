package com.vallenix.android.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.truman.ui.container.FlowLayout;

/**
 * The flow layout (children in rows, wrapping) under the name the newer screens use.
 */
public class FbFlowLayout extends FlowLayout {

    public FbFlowLayout(Context context) {
        super(context);
    }

    public FbFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
