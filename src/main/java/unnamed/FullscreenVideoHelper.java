/*
 * Swaps a web page's content for a full-screen video view and back, driven by WebChromeClient's
 * custom-view callback. show parks the video view and its callback in fields, hides the content
 * and asks for landscape; hide undoes each step and tells the callback. videoView doubles as the
 * showing flag, so show and hide are meant to alternate.
 */
package unnamed;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.vallenix.android.common.activity.FbActivity;

/**
 * Shows a web page's video full screen: the page's content is hidden and the video fills the
 * full-screen container, in landscape, until the page or back ends it.
 */
public class FullscreenVideoHelper {

    private final FbActivity activity;
    private final View content;
    private final ViewGroup fullScreenView;
    private View videoView;
    private WebChromeClient.CustomViewCallback callback;

    public FullscreenVideoHelper(FbActivity activity, View content, ViewGroup fullScreenView) {
        this.activity = activity;
        this.content = content;
        this.fullScreenView = fullScreenView;
    }

    public boolean isShowing() {
        return videoView != null;
    }

    public void show(View view, WebChromeClient.CustomViewCallback callback) {
        // With no container to hold the video, or one already shown, the new view is refused at
        // once by telling its own callback it is hidden, so the page does not wait on it.
        if (fullScreenView == null || videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        this.videoView = view;
        this.callback = callback;
        fullScreenView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullScreenView.setVisibility(View.VISIBLE);
        if (content != null) {
            content.setVisibility(View.GONE);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void hide() {
        if (videoView == null) {
            return;
        }
        fullScreenView.removeView(videoView);
        fullScreenView.setVisibility(View.GONE);
        if (content != null) {
            content.setVisibility(View.VISIBLE);
        }
        // Orientation goes to portrait, not to whatever it was before show; the earlier value is
        // not kept.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Clearing videoView makes isShowing false and lets the next show through.
        videoView = null;
        // The callback is told once and dropped, so the helper holds no callback after the video
        // ends.
        if (callback != null) {
            callback.onCustomViewHidden();
            callback = null;
        }
    }
}
