package com.vallenix.android.magic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list a report page is laid out in; its header and footer views may grow after they were
 * added (an advert arriving), and the list lays itself out again then.
 */
public class MagicListView extends ListView {

    public MagicListView(Context context) {
        super(context);
    }

    public MagicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
