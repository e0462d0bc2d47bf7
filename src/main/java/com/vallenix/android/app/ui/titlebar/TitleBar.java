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
 * the screen's back path), the title, and a right button (an image or a text) whose click goes
 * to the listener. A layout may give the title and the right text (titleBarTitle,
 * titleBarRightText).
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
    private final TextView rightTextView;
    private OnRightClickListener listener;
    private TitleBarDelegate barDelegate;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_new_title_bar, this, true);
        titleView = findViewById(R.id.title_bar_title);
        rightView = findViewById(R.id.title_bar_right);
        rightTextView = findViewById(R.id.title_bar_right_text);
        findViewById(R.id.title_bar_back).setOnClickListener(v -> {
            if (barDelegate != null) {
                barDelegate.onBackClick();
            } else if (listener instanceof Callback && ((Callback) listener).onBackClick()) {
                return;
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
        OnClickListener rightClick = v -> {
            if (listener != null) {
                listener.onRightClick();
            }
        };
        rightView.setOnClickListener(rightClick);
        rightTextView.setOnClickListener(rightClick);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        if (a.hasValue(R.styleable.TitleBar_titleBarTitle)) {
            setTitle(a.getString(R.styleable.TitleBar_titleBarTitle));
        }
        if (a.hasValue(R.styleable.TitleBar_titleBarRightText)) {
            setRightText(a.getString(R.styleable.TitleBar_titleBarRightText));
        }
        int rightIcon = a.getResourceId(R.styleable.TitleBar_titleBarRightIcon, 0);
        if (rightIcon != 0) {
            setRightImage(rightIcon);
        }
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImage(int resId) {
        rightView.setImageResource(resId);
        rightView.setVisibility(VISIBLE);
    }

    /**
     * A text in place of the right image; an empty text shows none.
     */
    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
        rightView.setVisibility(GONE);
    }

    /**
     * Shows or hides the right button: the text when one is set, else the image.
     */
    public void setRightButtonVisible(boolean visible) {
        if (rightTextView.length() > 0) {
            rightTextView.setVisibility(visible ? VISIBLE : GONE);
        } else {
            rightView.setVisibility(visible ? VISIBLE : GONE);
        }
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

    public void setCallback(Callback callback) {
        setListener(callback);
    }

    public void setBarClickListener(BarClickListener listener) {
        setListener(listener);
    }

    public void setBarDelegate(TitleBarDelegate delegate) {
        this.barDelegate = delegate;
    }
}
