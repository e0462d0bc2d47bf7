package com.vallenix.android.app.ui.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallenix.android.uni.R;

/**
 * The title bar of the newer screens: back on the left (it goes to the delegate, or else takes
 * the screen's back path), the title, and a right button (its image from the layout's
 * rightImage, or set later) whose click goes to the listener.
 */
public class TitleBar extends RelativeLayout {

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface BarClickListener extends OnRightClickListener {
    }

    public interface TitleBarListener extends OnRightClickListener {
    }

    /**
     * Takes the back button's click in place of the screen's back path.
     */
    public interface TitleBarDelegate {
        void onBackClick();
    }

    /**
     * The right button's click, as a class whose handler a screen overrides.
     */
    public static class Callback implements OnRightClickListener {
        @Override
        public void onRightClick() {
        }
    }

    private final TextView titleView;
    private final ImageView rightView;
    private OnRightClickListener listener;
    private TitleBarDelegate barDelegate;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_title_bar, this, true);
        titleView = findViewById(R.id.title_bar_title);
        rightView = findViewById(R.id.title_bar_right);
        findViewById(R.id.title_bar_back).setOnClickListener(v -> {
            if (barDelegate != null) {
                barDelegate.onBackClick();
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        int rightImage = a.getResourceId(R.styleable.TitleBar_rightImage, 0);
        a.recycle();
        if (rightImage != 0) {
            setRightImage(rightImage);
        }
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

    public void setRightVisible(boolean visible) {
        setRightButtonVisible(visible);
    }

    public void setListener(OnRightClickListener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        setListener(callback);
    }

    public ImageView getRightImgageView() {
        return rightView;
    }

    public void setBarClickListener(BarClickListener listener) {
        setListener(listener);
    }

    public void setBarDelegate(TitleBarDelegate delegate) {
        this.barDelegate = delegate;
    }
}
