package unnamed;

/**
 * Whether a user id is the signed-in user's; UserSession does the work.
 */
public final class UserHelper {

    private UserHelper() {
    }

    public static boolean isSelf(int userId) {
        return UserSession.isCurrentUser(userId);
    }
}
