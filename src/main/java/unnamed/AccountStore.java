/*
 * A single shared entry point that reads the logged-in user from UserLogic on each call and holds
 * no copy of its own.
 */
package unnamed;

import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

/**
 * The signed-in user (UserLogic keeps it).
 */
public class AccountStore {

    private static final AccountStore INSTANCE = new AccountStore();

    public static AccountStore getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return UserLogic.getInstance().getLoginUser();
    }
}
