/*
 * Fetches the customer-service list from the server and shows it as a dialog the user must answer.
 * It hands the picked service to ChatPresenter, which opens the chat and sends a greeting. Loading
 * shows while the request runs and is hidden on either outcome. Any failure, including an
 * unsuccessful or empty answer, goes to ChatPresenter.failInit.
 */
package com.vallenix.android.kefu.chat;

import android.app.AlertDialog;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import unnamed.ApiConfig;
import unnamed.RetrofitFactory;

/**
 * Lets the user choose the customer service to chat with, from the services the server lists;
 * the chosen one is greeted, and the user may consult another later.
 */
public class ImServiceSelectPresenter {

    /**
     * The screen that shows the choice.
     */
    public interface ImSelectService {
        void setRightEntranceVisible(boolean visible);

        void showLoading();

        void hideLoading();

        void dismissLoading();
    }

    /**
     * One customer service: its name, IM account and skill group.
     */
    public static class KefuService {
        public String name;
        public String imAccount;
        public String skillGroup;
    }

    interface Service {
        @GET("kefu/services")
        Observable<BaseRsp<List<KefuService>>> list();
    }

    private final FbActivity activity;
    private final ChatPresenter presenter;
    private final ImSelectService view;

    public ImServiceSelectPresenter(FbActivity activity, ChatPresenter presenter, ImSelectService view) {
        this.activity = activity;
        this.presenter = presenter;
        this.view = view;
    }

    public void selectService() {
        view.showLoading();
        // The request runs on an io thread, and its outcome is handled on the main thread, where
        // the dialog and views may be touched.
        RetrofitFactory.getInstance().create(ApiConfig.getBaseUrl(), Service.class).list()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> {
                    view.hideLoading();
                    // An unsuccessful answer, a missing list and an empty list all count as
                    // failure; the server's message is used when present, else a fixed one.
                    if (!rsp.isSuccess() || rsp.getData() == null || rsp.getData().isEmpty()) {
                        presenter.failInit(new IllegalStateException(rsp.getMsg() == null ? "no service" : rsp.getMsg()));
                        return;
                    }
                    choose(rsp.getData());
                }, error -> {
                    view.hideLoading();
                    presenter.failInit(error);
                });
    }

    private void choose(final List<KefuService> services) {
        // No dialog is shown for an activity that is finishing, and no failure is reported then
        // either.
        if (activity.isFinishing()) {
            return;
        }
        String[] names = new String[services.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = services.get(i).name;
        }
        // Not cancellable, so the user can leave the dialog only by picking a service.
        new AlertDialog.Builder(activity)
                .setTitle("请选择咨询类型")
                .setCancelable(false)
                .setItems(names, (dialog, which) -> {
                    KefuService service = services.get(which);
                    view.setRightEntranceVisible(true);
                    // No staff account is set here, and the greeting is sent only after enterChat
                    // has loaded the conversation.
                    presenter.enterChat(service.imAccount, service.skillGroup, null, () -> presenter.sendText("你好"));
                })
                .show();
    }
}
