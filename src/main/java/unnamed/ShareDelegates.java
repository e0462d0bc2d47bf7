package unnamed;

import com.vallenix.android.module.share.ShareInfo;

/**
 * The parts of a share: what gives the share's info, and what hears how the share went.
 */
public final class ShareDelegates {

    private ShareDelegates() {
    }

    public interface InfoProvider {
        ShareInfo getShareInfo();
    }

    public interface Listener {
        void onShareSuccess(ShareInfo shareInfo);

        void onShareFail(int shareType, String errorInfo);
    }
}
