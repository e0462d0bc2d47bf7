package unnamed;

import com.vallenix.android.module.share.ShareInfo;

import java.util.concurrent.Callable;

/**
 * Makes the source of a share from what loads its info.
 */
public class ShareSources {

    /**
     * Every platform goes to the system share sheet here (ShareHelper), so the platform does not
     * change what is loaded.
     */
    public static ShareHelper.ShareSource create(final Callable<ShareInfo> loader, int sharePlatform) {
        return new ShareHelper.ShareSource() {
            @Override
            public ShareInfo loadShareInfo() throws Exception {
                return loader.call();
            }
        };
    }
}
