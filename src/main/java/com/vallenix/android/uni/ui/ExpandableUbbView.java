/*
 * A collapsible panel that keeps a UniUbbView hidden until the expand button is pressed, and hides
 * it again when the fold button is pressed. initView inflates the layout, binds the fields and
 * sets the collapsed state. The two click listeners swap the content and button visibility and
 * switch touch forbidding on or off. A FoldCallback registered through attach is told of each
 * fold. setScrollView and setUbbContent pass their arguments to the content view.
 */
package com.vallenix.android.uni.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.ui.container.FbFrameLayout;

public class ExpandableUbbView extends FbFrameLayout {
    @ViewId(2131298323)
    private TextView labelView;
    @ViewId(R.id.ubb_content)
    private UniUbbView ubbContent;
    @ViewId(R.id.btn_expand)
    private TextView btnExpand;
    @ViewId(R.id.btn_fold)
    private TextView btnFold;

    /**
     * This is set only through FoldCallback.attach. The fold listener calls it with no null check,
     * so a callback must be attached before the fold button can be pressed.
     */
    private FoldCallback foldCallback;

    /**
     * onFold does nothing by default, so subclasses override only what they need. attach can write
     * the private field because this class is nested in the view.
     */
    public static abstract class FoldCallback {
        public void attach(ExpandableUbbView view) {
            view.foldCallback = this;
        }

        public void onFold() {
        }
    }

    public ExpandableUbbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandableUbbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableUbbView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);
        inflater.inflate(2131494425, this);
        // The @ViewId fields read below are used only after this injection over the newly inflated
        // layout.
        Injector.inject(this, this);

        // Touch stays forbidden while the content is collapsed; it is enabled only after expanding
        // and forbidden again on fold.
        ubbContent.setForbidTouch(true);

        btnExpand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ubbContent.setVisibility(VISIBLE);
                // Removing the line limit and refreshing with no highlight areas redraws the whole
                // content when it opens.
                ubbContent.setMaxLines(Integer.MAX_VALUE);
                ubbContent.refresh((HighlightAreas) null);
                btnExpand.setVisibility(GONE);
                btnFold.setVisibility(VISIBLE);
                ubbContent.setForbidTouch(false);
            }
        });

        // Starts collapsed: the content and the fold button are hidden, and the expand button
        // keeps whatever visibility the layout gives it.
        ubbContent.setVisibility(GONE);
        btnFold.setVisibility(GONE);
        btnFold.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ubbContent.setVisibility(GONE);
                btnExpand.setVisibility(VISIBLE);
                btnFold.setVisibility(GONE);
                foldCallback.onFold();
                ubbContent.setForbidTouch(true);
            }
        });
        ubbContent.refresh((HighlightAreas) null);

        labelView.setTextColor(getResources().getColor(2131100370));

        btnExpand.setTextColor(getResources().getColor(2131100316));
        btnExpand.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131233696, 0);

        btnFold.setTextColor(getResources().getColor(2131100316));
        btnFold.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131233698, 0);
    }

    public void setScrollView(ScrollView scrollView) {
        ubbContent.setScrollView(scrollView);
    }

    public void setUbbContent(int content, String epigraph) {
        ubbContent.setContent(content, epigraph);
    }
}
