/*
 * Opens the login screen, either through a router path or directly with the choice to focus the
 * password field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Sends a guest to sign in.
 */
public final class LoginRouter {

    private LoginRouter() {
    }

    public static void toLogin(Context context) {
        Router.getInstance().open(context, "/login/router");
    }

    public static void toLogin(Activity activity, boolean focusPassword) {
        ActivityUtils.toLogin(activity, focusPassword);
    }
}
