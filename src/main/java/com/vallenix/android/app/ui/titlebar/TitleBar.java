package com.vallenix.android.app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.uni.R;

/**
 * The title bar of the newer screens: back on the left (it finishes the screen), the title, and
 * a right button whose click goes to the listener.
 */
public class TitleBar extends RelativeLayout {

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface BarClickListener extends OnRightClickListener {
    }

    private final TextView titleView;
    private final ImageView rightView;
    private OnRightClickListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_title_bar, this, true);
        titleView = findViewById(R.id.title_bar_title);
        rightView = findViewById(R.id.title_bar_right);
        findViewById(R.id.title_bar_back).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImage(int resId) {
        rightView.setImageResource(resId);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightButtonVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setListener(OnRightClickListener listener) {
        this.listener = listener;
    }

    public void setBarClickListener(BarClickListener listener) {
        setListener(listener);
    }
}
