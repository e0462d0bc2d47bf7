package com.vallenix.android.ubb;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.uni.ui.UniUbbView;

/**
 * The UBB view under the name the newer pages use.
 */
public class UbbView extends UniUbbView {

    public UbbView(Context context) {
        super(context);
    }

    public UbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUbb(String ubb) {
        setContent(0, ubb);
    }
}
