/*
 * Wraps a focusable PopupWindow around an inflated LinearLayout. setMenuList rebuilds the rows,
 * and each row's click handler captures its own MenuItem and passes it to whichever listener is
 * set at click time. Any dismissal of the window, including dismiss(), reaches the listener's
 * onDismiss. The listener and the extra datum are plain fields read when events fire, so they can
 * be replaced between shows. Rows must be set before show() for the menu to have content.
 */
package com.vallenix.truman.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vallenix.android.uni.R;

import java.util.List;

/**
 * A small menu that pops up under a view: one row (icon and text) per MenuItem. A click goes to
 * the listener with its item; the menu carries an extra datum for the listener (such as the row
 * it was opened for).
 */
public class PopupMenu {

    /**
     * Callbacks for a click on an item and for the menu closing.
     */
    public interface MenuListener {
        void onDismiss();

        void onMenuItemClick(MenuItem menuItem);
    }

    /**
     * Immutable row data; the id lets the listener tell items apart, since the icon and text are
     * only for display.
     */
    public static class MenuItem {
        private final int id;
        private final int iconRes;
        private final String text;

        public MenuItem(int id, int iconRes, String text) {
            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getText() {
            return text;
        }
    }

    private final Activity activity;
    private final PopupWindow window;
    private final LinearLayout container;
    private MenuListener menuListener;
    /**
     * An opaque value PopupMenu never reads, kept only for the listener to fetch through
     * getExtraData.
     */
    private Object extraData;

    public PopupMenu(Activity activity) {
        this.activity = activity;
        container = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_popup_menu, null);
        // The final true makes the window focusable, so it takes input while open.
        window = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background; a PopupWindow without a background does not dismiss on
        // outside touches.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener may not be set yet.
                if (menuListener != null) {
                    menuListener.onDismiss();
                }
            }
        });
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setMenuList(List<MenuItem> menuList) {
        // Clearing first makes a repeated call replace the rows instead of appending to them.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final MenuItem item : menuList) {
            // Inflated against the container without attaching, so the row gets LinearLayout
            // params before addView below.
            View row = inflater.inflate(R.layout.view_popup_menu_item, container, false);
            ((ImageView) row.findViewById(R.id.popup_menu_item_icon)).setImageResource(item.getIconRes());
            ((TextView) row.findViewById(R.id.popup_menu_item_text)).setText(item.getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does not close the menu; the listener has to call dismiss() itself.
                    if (menuListener != null) {
                        menuListener.onMenuItemClick(item);
                    }
                }
            });
            container.addView(row);
        }
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show(View anchor, int xOff, int yOff) {
        // Does nothing while the activity is finishing, so no window is opened on a closing
        // screen.
        if (!activity.isFinishing()) {
            window.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void dismiss() {
        window.dismiss();
    }
}
