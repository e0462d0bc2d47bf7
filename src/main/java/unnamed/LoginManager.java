package unnamed;

import com.vallenix.android.uni.logic.UserLogic;

/**
 * Whether someone is signed in, for the community screens.
 */
public class LoginManager {

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * A guest (nobody signed in) may read but not act.
     */
    public boolean isGuest() {
        return !UserLogic.getInstance().isUserLogin();
    }
}
