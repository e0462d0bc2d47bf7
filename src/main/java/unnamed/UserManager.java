package unnamed;

/**
 * The signed-in user under another name; UserSession does the work.
 */
public class UserManager {

    private static UserManager instance;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public int getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
