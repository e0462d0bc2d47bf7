/*
 * Screen helpers that mostly reach the app through FbApplication.getInstance(): toasts, dp to
 * pixel sizes, showing and hiding views, snapshots, a list footer, and a tip view that stands in
 * for empty content and is found again later by its tag.
 */
package com.vallenix.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.FbApplication;

/**
 * Small things on screen.
 */
public final class UIUtils {

    private UIUtils() {
    }

    public static void toast(String text) {
        // Without a context the application instance shows the toast; all overloads end in the
        // private one with LENGTH_SHORT.
        toast(FbApplication.getInstance(), text);
    }

    public static void toast(int resId) {
        toast(FbApplication.getInstance().getString(resId));
    }

    public static void toast(Context context, int resId) {
        toast(context, context.getString(resId));
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a click by doing nothing; one shared instance.
     */
    public static final View.OnClickListener EMTPY_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public static int dip2pix(int dip) {
        // Example: 10 at density 2.75 is 27.5, rounded to 28 pixels.
        return Math.round(dip * FbApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    public static int dp2px(int dp) {
        return dip2pix(dp);
    }

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(View view) {
        // GONE, unlike INVISIBLE, also frees the view's layout space; a null view is skipped.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The horizontal centre of a view on the screen.
     */
    public static int getLocationCenterX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Example: a view whose left edge is at 100 and width 51 gives 125, the half width rounded
        // down.
        return location[0] + view.getWidth() / 2;
    }

    /**
     * What the view shows now, as a picture.
     */
    public static Bitmap takeBitmap(View view) {
        // Each side is at least 1 because Bitmap.createBitmap rejects a zero size, so a view not
        // yet laid out gives a blank 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Some blank space below the last row of a list.
     */
    public static void addEmptyFooter(ListView listView, int height) {
        View footer = new View(listView.getContext());
        footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, height));
        // Passing false makes the footer not selectable.
        listView.addFooterView(footer, null, false);
    }

    /**
     * Shows a tip in place of the container's content (the container's last child while shown).
     */
    public static void showEmptyView(ViewGroup container, String tip) {
        // Looking up the tag first means repeated calls only change the text instead of adding
        // more tip views.
        TextView tipView = container.findViewWithTag(EMPTY_VIEW_TAG);
        if (tipView == null) {
            tipView = new TextView(container.getContext());
            tipView.setTag(EMPTY_VIEW_TAG);
            tipView.setGravity(Gravity.CENTER);
            container.addView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tipView.setText(tip);
    }

    /**
     * As showEmptyView, and hides the content view meanwhile.
     */
    public static void showEmptyView(ViewGroup container, View content, String tip) {
        hideView(content);
        showEmptyView(container, tip);
    }

    public static void dismissEmptyView(ViewGroup container) {
        View tipView = container.findViewWithTag(EMPTY_VIEW_TAG);
        // Nothing happens when no tip view is shown.
        if (tipView != null) {
            container.removeView(tipView);
        }
    }

    public static void dismissEmptyView(ViewGroup container, View content) {
        dismissEmptyView(container);
        showView(content);
    }

    public static void dismissTipView(ViewGroup container) {
        dismissEmptyView(container);
    }

    /**
     * Shared by the show and dismiss methods to find the tip view.
     */
    private static final String EMPTY_VIEW_TAG = "fb.empty.view";
}
