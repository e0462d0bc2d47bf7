package unnamed;

import android.app.Activity;

import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Opens the sign-in page.
 */
public final class LoginRouter {

    private LoginRouter() {
    }

    public static void toLogin(Activity activity, boolean focusPassword) {
        ActivityUtils.toLogin(activity, focusPassword);
    }
}
