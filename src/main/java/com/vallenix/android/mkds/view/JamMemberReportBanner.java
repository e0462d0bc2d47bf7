package com.vallenix.android.mkds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The place in a report where the membership offer of a mock exam shows; it stays empty and
 * hidden unless a report fills it.
 */
public class JamMemberReportBanner extends FrameLayout {

    public JamMemberReportBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
