/*
 * Inflates the lecture search box layout and hands out its search view, which this class binds
 * through Injector but gives no behavior of its own.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

public class LectureSearchBox extends FbLinearLayout {

    @ViewId(R.id.searchView)
    private View searchView;

    public LectureSearchBox(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_lecture_search_box, this, true);
        Injector.inject(this, this);
    }

    /**
     * Valid only after init has run, since the field stays null until injection.
     */
    public View getSearchView() {
        return searchView;
    }
}
