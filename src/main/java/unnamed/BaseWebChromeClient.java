package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * The chrome client of the app's pages: a video the page plays full screen goes to the helper.
 */
public class BaseWebChromeClient extends WebChromeClient {

    private FullscreenVideoHelper videoHelper;

    public void setVideoHelper(FullscreenVideoHelper videoHelper) {
        this.videoHelper = videoHelper;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoHelper != null) {
            videoHelper.show(view, callback);
        } else {
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoHelper != null) {
            videoHelper.hide();
        }
    }
}
