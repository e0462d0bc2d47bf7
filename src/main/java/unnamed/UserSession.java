package unnamed;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * The signed-in user as the newer screens see it (uni.logic.UserLogic keeps it).
 */
public class UserSession {

    private static UserSession instance;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * True without a signed-in user.
     */
    public boolean isGuest() {
        return !UserLogic.getInstance().isUserLogin();
    }

    /**
     * 0 without a signed-in user.
     */
    public int getUserId() {
        User user = UserLogic.getInstance().getLoginUser();
        return user == null ? 0 : user.getId();
    }

    public static boolean isCurrentUser(int userId) {
        return userId != 0 && userId == getInstance().getUserId();
    }
}
