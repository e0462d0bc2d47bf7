/*
 * Acts as a SmartRefreshLayout header that shows a single loading icon driven only by refresh
 * state changes. The icon appears at ReleaseToRefresh, spins while Refreshing, and is stopped and
 * hidden at RefreshFinish or None. Every pull, drag and release callback is left empty, so the
 * header never moves or scales with the finger. The rotation animator is created lazily on the
 * first refresh and reused after that, and stopRotation ends it when the refresh is over.
 */
package com.vallenix.android.module.home.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.vivo.push.R;

import unnamed.AlertHelper;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class HomePullRefreshHeader
extends RelativeLayout
implements RefreshHeader {
    private ImageView loadingIcon;
    /**
     * Stays null until the first Refreshing state, which is why stopRotation checks it before
     * calling end().
     */
    ObjectAnimator rotateAnimator;

    public HomePullRefreshHeader(Context context) {
        this(context, null);
    }

    public HomePullRefreshHeader(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public HomePullRefreshHeader(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.initView();
    }

    private void initView() {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_home_refresh_header, null);
        this.loadingIcon = (ImageView)view.findViewById(R.id.home_activity_loading_icon);
        // The icon stays hidden until the user has pulled far enough to release.
        this.loadingIcon.setVisibility(View.GONE);
        // The inflated view fills the width (-1) and is AlertHelper.dpToPx(45) tall. Because it
        // was inflated with a null root, these addView params are the only layout params it gets.
        int headerHeight = AlertHelper.dpToPx(45);
        this.addView(view, -1, headerHeight);
    }

    private void startRotation() {
        ObjectAnimator objectAnimator = this.rotateAnimator;
        if (objectAnimator == null) {
            this.rotateAnimator = ObjectAnimator.ofFloat((Object)this.loadingIcon, "rotation", new float[]{0.0f, 360.0f});
            this.rotateAnimator.setDuration(500L);
            this.rotateAnimator.setInterpolator(new LinearInterpolator());
            // One full 0–360° turn every 500 ms at constant speed, spinning until stopRotation ends
            // it.
            this.rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        // Each entry into Refreshing restarts the same animator from 0°, so repeated refreshes do
        // not create new animators.
        this.rotateAnimator.start();
    }

    private void stopRotation() {
        ObjectAnimator objectAnimator = this.rotateAnimator;
        if (objectAnimator != null) {
            // end() breaks the infinite repeat and leaves the icon at the final 360°, which looks
            // the same as 0° once the icon is hidden and shown again.
            objectAnimator.end();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return null;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int offsetMax) {
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {
    }

    /**
     * Pull progress is ignored: the icon's visibility and spin change only in onStateChanged,
     * never with the drag distance.
     */
    @Override
    public void onPullingDown(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed below, such as PullDownToRefresh or RefreshReleased, return at once
        // and leave the icon and animator as they were.
        switch (newState) {
            default: {
                return;
            }
            case ReleaseToRefresh: {
                // The icon shows still and starts spinning only at Refreshing.
                this.loadingIcon.setVisibility(View.VISIBLE);
                return;
            }
            case Refreshing: {
                this.startRotation();
                return;
            }
            // finished or idle: leave the switch to stop the animation and hide the icon
            case RefreshFinish:
            case None: 
        }
        this.stopRotation();
        this.loadingIcon.setVisibility(View.GONE);
    }

    @Override
    public void setPrimaryColors(int ... colors) {
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The returned int is the delay in milliseconds the refresh layout waits after finishing;
        // 0 asks for no extra wait.
        return 0;
    }
}
