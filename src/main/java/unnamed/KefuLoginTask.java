package unnamed;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.vallenix.android.uni.data.User;

import io.reactivex.Observable;

import java.util.concurrent.CountDownLatch;

/**
 * Signs the app's user in to the customer-service IM, unless the IM is signed in already (the
 * customer-service login page did it): its IM account ("kefu" and the user id) is created on
 * first use. Emits 0 when signed in, else the IM's error code (-1 without a user).
 */
public class KefuLoginTask {

    static final String PASSWORD = "CHAT_PASSWORD_PLACEHOLDER";

    public Observable<Integer> login(Activity activity, final User user) {
        return Observable.fromCallable(() -> {
            if (user == null) {
                return -1;
            }
            if (EMChat.getInstance().isLoggedIn()) {
                return 0;
            }
            String account = "kefu" + user.getId();
            try {
                EMChatManager.getInstance().createAccountOnServer(account, PASSWORD);
            } catch (EaseMobException e) {
                if (e.getErrorCode() != EMChatManager.USER_ALREADY_EXISTS) {
                    return e.getErrorCode();
                }
            }
            final int[] result = {0};
            final CountDownLatch done = new CountDownLatch(1);
            EMChatManager.getInstance().login(account, PASSWORD, new EMCallBack() {
                @Override
                public void onSuccess() {
                    result[0] = 0;
                    done.countDown();
                }

                @Override
                public void onError(int code, String message) {
                    result[0] = code;
                    done.countDown();
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
            done.await();
            return result[0];
        });
    }
}
