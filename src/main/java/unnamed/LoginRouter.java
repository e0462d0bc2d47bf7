package unnamed;

import android.content.Context;

/**
 * Sends a guest to sign in.
 */
public final class LoginRouter {

    private LoginRouter() {
    }

    public static void toLogin(Context context) {
        Router.getInstance().open(context, "/login/router");
    }
}
