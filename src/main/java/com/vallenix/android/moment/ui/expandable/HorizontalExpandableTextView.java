package com.vallenix.android.moment.ui.expandable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The expandable text as the post cards lay it out: one text running across the card.
 */
public class HorizontalExpandableTextView extends AbstractExpandableTextView {

    public HorizontalExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
