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
 * the screen's back path), the title, and a right button whose click goes to the listener. The
 * layout may set the title and the right button's icon.
 */
public class TitleBar extends RelativeLayout {

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Hears the right button, and the back button first: onBackClick returns true when it took
     * the click, false to let the screen go back.
     */
    public static class Callback implements OnRightClickListener {
        @Override
        public void onRightClick() {
        }

        public boolean onBackClick() {
            return false;
        }
    }

    public static class Listener extends Callback {
    }

    public static class BarClickListener extends Callback {
    }

    public interface TitleBarListener extends OnRightClickListener {
    }

    /**
     * Takes the back button's click in place of the screen's back path.
     */
    public interface TitleBarDelegate {
        void onBackClick();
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
            } else if (listener instanceof Callback && ((Callback) listener).onBackClick()) {
                return;
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        rightView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        String title = a.getString(R.styleable.TitleBar_titleBarTitle);
        int rightIcon = a.getResourceId(R.styleable.TitleBar_titleBarRightIcon, 0);
        a.recycle();
        if (title != null) {
            setTitle(title);
        }
        if (rightIcon != 0) {
            setRightImage(rightIcon);
        }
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

    public ImageView getRightImgageView() {
        return rightView;
    }

    public void setBarClickListener(BarClickListener listener) {
        setListener(listener);
    }

    public void setCallback(Callback callback) {
        setListener(callback);
    }

    public void setBarDelegate(TitleBarDelegate delegate) {
        this.barDelegate = delegate;
    }
}
