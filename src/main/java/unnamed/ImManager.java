package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMChatManager;

/**
 * The customer-service IM session of this device.
 */
public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs out, then runs done on the main thread.
     */
    public void logout(Runnable done) {
        EMChatManager.getInstance().logout();
        new Handler(Looper.getMainLooper()).post(done);
    }
}
