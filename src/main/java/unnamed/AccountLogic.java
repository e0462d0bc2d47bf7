package unnamed;

import com.vallenix.android.uni.logic.UserLogic;

/**
 * The signed-in account as the newer screens see it: logout ends the session (UserLogic),
 * reset forgets what was kept for signing in again without typing.
 */
public class AccountLogic {

    private static AccountLogic instance;

    public static AccountLogic getInstance() {
        if (instance == null) {
            synchronized (AccountLogic.class) {
                if (instance == null) {
                    instance = new AccountLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 0 without a signed-in user.
     */
    public int getUserId() {
        return UserLogic.getInstance().getUserIdNotException();
    }

    public void logout() {
        UserLogic.getInstance().logout();
    }

    /**
     * The account name stays, for the login form to offer it.
     */
    public void reset() {
        com.vallenix.truman.datasource.PrefStore.getInstance().setUserPassword(null);
        com.vallenix.truman.datasource.PrefStore.getInstance().setIsSsoAccount(false);
    }
}
