package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a phone number to the device's dialler.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    public static void dial(Activity activity, String phone) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (ActivityNotFoundException ignored) {
            // No dialler is installed on this device.
        }
    }
}
