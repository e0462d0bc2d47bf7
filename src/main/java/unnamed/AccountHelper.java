package unnamed;

/**
 * The signed-in account as the live rooms see it; UserSession keeps it.
 */
public final class AccountHelper {

    private static final Account ACCOUNT = new Account();

    private AccountHelper() {
    }

    public static Account getAccount() {
        return ACCOUNT;
    }

    /**
     * Whether the user is the student at this device, the signed-in user.
     */
    public static boolean isStudent(int userId) {
        return UserSession.isCurrentUser(userId);
    }

    /**
     * The signed-in account.
     */
    public static class Account {

        public int getUserId() {
            return UserSession.getInstance().getUserId();
        }

        public Integer getUserIdBoxed() {
            return getUserId();
        }
    }
}
