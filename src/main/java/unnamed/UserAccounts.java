package unnamed;

/**
 * The signed-in user under the name some newer screens use.
 */
public final class UserAccounts {

    private UserAccounts() {
    }

    public static UserSession getInstance() {
        return UserSession.getInstance();
    }
}
