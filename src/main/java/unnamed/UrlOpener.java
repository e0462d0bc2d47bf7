package unnamed;

import android.content.Context;

/**
 * Shows an address in the device's browser.
 */
public final class UrlOpener {

    private UrlOpener() {
    }

    public static void open(Context context, String url) {
        BrowserLauncher.getInstance().launch(context, url);
    }
}
