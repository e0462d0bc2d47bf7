/*
 * Builds the signed-in user's avatar address from the TrumanUrl prefix and the user id. One lazily
 * created instance is shared.
 */
package unnamed;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.truman.constant.TrumanUrl;

import java.util.Locale;

/**
 * Where the signed-in user's avatar picture is served.
 */
public class AvatarLogic {

    private static AvatarLogic instance;

    public static AvatarLogic getInstance() {
        if (instance == null) {
            synchronized (AvatarLogic.class) {
                if (instance == null) {
                    instance = new AvatarLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Null without a signed-in user.
     */
    public String getAvatarUrl(boolean large) {
        User user = UserLogic.getInstance().getLoginUser();
        if (user == null) {
            return null;
        }
        // Locale.ROOT keeps the id in ASCII digits whatever the device language. For example, id
        // 42 with large set gives the prefix followed by "/users/42/avatar?size=large".
        return String.format(Locale.ROOT, "%s/users/%d/avatar%s", TrumanUrl.getPrefix(), user.getId(), large ? "?size=large" : "");
    }
}
