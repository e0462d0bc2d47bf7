package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.vallenix.android.common.util.L;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sends a share. No share SDK is served here, so every channel goes to the system share sheet:
 * the source's info is loaded off the main thread, then its text (or its title, description and
 * link) is offered to the apps that take text. A failed load shows a toast.
 */
public class ShareHelper {

    /**
     * What a share sends, loaded once the user has picked the channel.
     */
    public interface ShareSource {
        ShareInfo loadShareInfo() throws Exception;
    }

    /**
     * The whole text of a text share; null to build it from the info.
     */
    public interface ShareTextBuilder {
        String getShareText(ShareInfo shareInfo);
    }

    public static void share(Activity activity, ShareSource source) {
        share(activity, source, null);
    }

    public static void share(final Activity activity, ShareSource source, final ShareTextBuilder textBuilder) {
        Observable.fromCallable(source::loadShareInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    String text = textBuilder == null ? null : textBuilder.getShareText(info);
                    if (text == null) {
                        text = info.getText() != null ? info.getText()
                                : join(info.getTitle(), info.getDescription(), info.getJumpUrl());
                    }
                    Intent intent = new Intent(Intent.ACTION_SEND)
                            .setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, info.getTitle())
                            .putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(Intent.createChooser(intent, info.getTitle()));
                }, error -> {
                    L.e(ShareHelper.class, error);
                    ToastHelper.show(R.string.tip_load_failed_network_error);
                });
    }

    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }
}
