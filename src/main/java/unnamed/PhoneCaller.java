/*
 * Opens the dialer with the number filled in through ACTION_DIAL, which places no call itself; if
 * no app handles the intent, a toast says the call can't be made.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Puts a number into the phone's dialer.
 */
public final class PhoneCaller {

    private PhoneCaller() {
    }

    public static void call(Activity activity, String phoneNumber) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        } catch (ActivityNotFoundException e) {
            ToastHelper.show("无法拨打电话");
        }
    }
}
