package unnamed;

/**
 * The signed-in user as some newer screens ask it; UserSession keeps it.
 */
public class SessionManager {

    private static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    public int getUserId() {
        return UserSession.getInstance().getUserId();
    }
}
