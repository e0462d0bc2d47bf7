package unnamed;

import android.app.Activity;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.util.FbActivityUtils;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.exception.NotLoginException;

/**
 * What a screen does when it finds no logged-in user: it opens the login screen.
 */
public class LoginExceptionHandler {

    public static void handle(Activity activity, NotLoginException e) {
        L.e(LoginExceptionHandler.class, e);
        FbActivityUtils.startActivity(activity, FbAppConfig.getInstance().getLoginActivityClass());
    }
}
