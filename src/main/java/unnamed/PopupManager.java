package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.vallenix.android.app.ui.dialog.DialogManager;
import com.vallenix.android.common.util.L;
import com.vallenix.android.module.home.tiku.dialog.KeApi;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The home's popups: asks the server for the popup of a page, and shows it with a button that
 * opens its link (the page's callback is offered it first, else the router opens it).
 */
public class PopupManager {

    private static final PopupManager INSTANCE = new PopupManager();

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The answer comes to onAnswer on the main thread; a failure is only logged.
     */
    public Disposable request(String cityCode, int courseId, KeApi.HomePopupRequestType type, Consumer<BaseRsp> onAnswer) {
        return KeApi.get().getHomePopup(type, cityCode, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onAnswer, error -> L.e(this, error));
    }

    /**
     * Shows nothing unless the answer holds a popup and the page is still on its screen.
     */
    public static void show(Context context, Fragment fragment, DialogManager dialogManager, PopupCallback callback,
                            String cityCode, KeApi.HomePopupRequestType type, BaseRsp rsp) {
        if (!fragment.isAdded() || rsp == null || !rsp.isSuccess() || !(rsp.getData() instanceof KeApi.HomePopup)) {
            return;
        }
        KeApi.HomePopup popup = (KeApi.HomePopup) rsp.getData();
        new AlertDialog.Builder(context)
                .setMessage(popup.getTitle())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (!callback.onLink(popup.getLink())) {
                        Router.getInstance().openUrl(context, popup.getLink());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
