package unnamed;

import com.vallenix.android.module.share.ShareInfo;

/**
 * A share listener that passes everything on to another one; subclasses add to it.
 */
public class ShareListenerWrapper implements ShareDelegates.Listener {

    private final ShareDelegates.Listener listener;

    public ShareListenerWrapper(ShareDelegates.Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onShareSuccess(ShareInfo shareInfo) {
        if (listener != null) {
            listener.onShareSuccess(shareInfo);
        }
    }

    @Override
    public void onShareFail(int shareType, String errorInfo) {
        if (listener != null) {
            listener.onShareFail(shareType, errorInfo);
        }
    }
}
