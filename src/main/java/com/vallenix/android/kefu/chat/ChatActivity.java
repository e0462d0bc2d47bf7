/*
 * Runs the customer-service chat screen. It connects a ChatPresenter and an
 * ImServiceSelectPresenter to a message list, an input bar and a title bar, then logs in and
 * decides how to enter the chat. onCreate needs its steps in order: the presenters exist before
 * the adapter and input bar receive them, and the adapter gets the presenter's message list before
 * it is attached. The presenters report back through the ChatView and ImSelectService methods to
 * refresh rows, show the queue position and toggle the reconsult entrance. Both Rx subscriptions
 * go into one CompositeDisposable, which onDestroy clears.
 */
package com.vallenix.android.kefu.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.kefu.CauseException;
import com.vallenix.android.kefu.R;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import unnamed.AccountStore;
import unnamed.DimenUtils;
import unnamed.ImAccountChecker;
import unnamed.ImManager;
import unnamed.KefuLoginTask;
import unnamed.KefuPreferences;
import unnamed.MessageAdapter;
import unnamed.PermissionRequester;
import unnamed.PermissionDialogListener;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils;
import unnamed.ToastHelper;

@Route({"/kefu/chat"})
public class ChatActivity extends BaseActivity implements ChatPresenter.ChatView, ImServiceSelectPresenter.ImSelectService {
    public ChatPresenter presenter;
    public ImServiceSelectPresenter imServicePresenter;
    public PermissionRequester rxPermissions;
    public MessageAdapter messageAdapter;
    // Holds the login and permission subscriptions, so that onDestroy can dispose them together.
    private final CompositeDisposable disposables = new CompositeDisposable();

    @BindView
    public RecyclerView messageRecyclerView;

    @BindView
    public InputView inputView;

    @BindView
    public TextView queueNumView;

    @BindView
    public TitleBar titleBar;

    // Route parameters. imAccount can be replaced during onCreate by the saved account once that
    // account passes the check.
    @RequestParam
    public String imAccount;
    @RequestParam
    public String skillGroup;
    @RequestParam
    public String kefuStaffAccount;

    // Optional. When it is non-null, it is sent right after entering the chat, and in the
    // fresh-entry path it takes the place of the greeting.
    @RequestParam
    public OrderInfo orderInfo;

    // Keeps the right title button and the stored reconsult flag in step. The flag saved here is
    // read back when a later launch reuses the saved account.
    public final void updateTitleBar(boolean canReconsult) {
        titleBar.setRightText(canReconsult ? "重新咨询" : "");
        titleBar.setRightVisible(canReconsult);
        KefuPreferences.setReconsultEnabled(canReconsult);
    }

    @Override
    public void setRightEntranceVisible(boolean needShowRightEntrance) {
        updateTitleBar(needShowRightEntrance);
    }

    // Plain holder for order fields, received as a route parameter and passed to
    // presenter.sendOrderInfo.
    public static class OrderInfo {
        public String orderNo;
        public float price;
        public String title;
        public String subject;

        public OrderInfo(String orderNo, float price, String title, String subject) {
            this.orderNo = orderNo;
            this.price = price;
            this.title = title;
            this.subject = subject;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.kefu_chat_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChatPresenter(this, this, this);
        // The select presenter takes the chat presenter, so ChatPresenter has to be built first.
        imServicePresenter = new ImServiceSelectPresenter(this, presenter, this);

        messageAdapter = new MessageAdapter();
        messageAdapter.bindPresenters(presenter, imServicePresenter);
        // The handler returns true when it acted on the menu and false for any other menu value.
        messageAdapter.setOnMenuClickListener((menu, message) -> {
            switch (menu) {
                case MENU_COPY:
                    // Only text bodies are copied, and the cast to EMTextMessageBody on the next
                    // line depends on this check.
                    if (message.getType() == Message.Type.TXT) {
                        String content = ((EMTextMessageBody) message.body()).getMessage();
                        ClipboardManager clipboardManager = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE));
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("", content));
                        ToastHelper.show("已复制");
                        return true;
                    }
                    // messages that are not text fall through to deletion
                case MENU_DELETE:
                    presenter.deleteMessage(message);
                    ToastHelper.show("已删除");
                    return true;
                default:
            }
            return false;
        });

        messageRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first row gets an 18 dp top gap and every row an 18 dp bottom gap, so
                // neighbouring rows sit 18 dp apart rather than 36.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = DimenUtils.dpToPx(18.0F);
                }
                outRect.bottom = DimenUtils.dpToPx(18.0F);
            }
        });
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = ((LinearLayoutManager) messageRecyclerView.getLayoutManager());
                // History loads only when scrolling stops with row 0 visible, meaning the user has
                // reached the top. onHistoryLoaded then reports the older rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
                    presenter.loadHistory();
                }
            }
        });

        // The adapter shares the presenter's message list, which is why the view callbacks below
        // only notify the adapter and never pass data.
        messageAdapter.setMessages(presenter.getMessages());
        messageRecyclerView.setAdapter(messageAdapter);


        inputView.setChatPresenter(presenter);
        inputView.setChatView(this);

        titleBar.setListener(new TitleBar.TitleBarListener() {
            @Override
            public void onRightClick() {
                // Clears the stored chat preferences, then logs out of IM with recreate as the
                // logout callback, so onCreate runs the login flow again.
                KefuPreferences.clear();
                ImManager.getInstance().logout(ChatActivity.this::recreate);
            }
        });


        // Read before login so that the flatMap below can decide whether a previously used account
        // needs checking.
        String account = KefuPreferences.getImAccount();
        showLoading();
        // after login, check whether the saved IM account can be reused
        Observable<Boolean> jobLogin = new KefuLoginTask().login(this, AccountStore.getInstance().getCurrentUser())
                .flatMap(integer -> {
                    // A non-zero login code ends the chain with a CauseException, which reaches
                    // the error handler and onInitFailed.
                    if (integer != 0) {
                        throw new CauseException(integer);
                    }
                    // With no saved account the check is skipped and false goes downstream, which
                    // leads to the branch that does not reuse an account.
                    if (StringUtils.isEmpty(account)) {
                        return Observable.just(false);
                    }
                    return ImAccountChecker.check(account);
                });

        // Login and the check run on an IO thread, and the results return on the main thread
        // because the handlers touch views.
        disposables.add(jobLogin.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // True means the saved account passed the check. It overrides the route's
                    // imAccount and restores the saved reconsult flag, and on entry only order
                    // info is sent, never a greeting.
                    if (aBoolean) {
                        imAccount = account;
                        updateTitleBar(KefuPreferences.isReconsultEnabled());
                        presenter.enterChat(imAccount, skillGroup, kefuStaffAccount, () -> {
                            if (orderInfo != null) {
                                presenter.sendOrderInfo(orderInfo);
                            }
                        });
                    } else {
                        // A session that does not reuse the saved account starts with the
                        // reconsult entrance hidden.
                        updateTitleBar(false);
                        // Depending on whether imAccount is empty, the user either picks a service or enters
                        // chat directly. In direct entry, order info is sent if present, otherwise
                        // a greeting.
                        if (StringUtils.isEmpty(imAccount)) {
                            imServicePresenter.selectService();
                        } else {
                            presenter.enterChat(imAccount, skillGroup, kefuStaffAccount, () -> {
                                if (orderInfo != null) {
                                    presenter.sendOrderInfo(orderInfo);
                                } else {
                                    presenter.sendText("你好");
                                }
                            });
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    onInitFailed(throwable);
                }));


        rxPermissions = new PermissionRequester(this);
        // The permission request runs alongside the login chain, and neither subscription waits
        // for the other.
        checkStoragePermission();
    }

    public final void checkStoragePermission() {
        disposables.add(rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> {
                    // Only a denial shows the dialog. It cannot be cancelled, so the user must
                    // pick one of its two buttons, which PermissionDialogListener handles.
                    if (!b) {
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setDialogManager(dialogManager);
                        dialogBuilder.setTitle("需要读取存储权限");
                        dialogBuilder.setMessage("");
                        dialogBuilder.setPositiveButton("允许");
                        dialogBuilder.setNegativeButton("退出客服");
                        dialogBuilder.setCancelable(false);
                        dialogBuilder.setListener(new PermissionDialogListener(this));
                        dialogBuilder.create().show();
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending subscriptions so that their callbacks no longer reach this
        // activity once it is being destroyed.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onInit() {
        getDialogManager().showProgress(this, "");
    }

    @Override
    public void updateQueueNum(int index) {
        // A zero or negative index hides the banner; for example, an index of 3 shows the text
        // with 3 people waiting.
        if (index > 0) {
            queueNumView.setVisibility(View.VISIBLE);
            queueNumView.setText(String.format("当前有%s人正在排队", index));
        } else {
            queueNumView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHistoryLoaded(int position) {
        // position is the number of older messages placed at the front of the shared list; for
        // example, 20 inserts rows 0 to 19 and moves the existing rows down.
        messageAdapter.notifyItemRangeInserted(0, position);
    }

    @Override
    public void scrollToBottom() {
        messageRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public void refreshAndScrollToBottom() {
        // The full refresh comes before the scroll so that the new last row already exists when it
        // is targeted.
        messageAdapter.notifyDataSetChanged();
        messageRecyclerView.scrollToPosition(messageAdapter.getItemCount() - 1);
    }

    @Override
    public void onLoadFailed() {
        // A load failure ends the screen: the activity closes after the toast.
        ToastHelper.show(R.string.load_data_fail);
        finish();
    }

    @Override
    public void pickImage() {
        // Opens the image picker limited to one image, and the picked image comes back through
        // onActivityResult with request code 200.
        Router imagePicker = Router.getInstance();
        RouteRequest.Builder builder = new RouteRequest.Builder();
        builder.uri("/moment/images/pick");
        builder.addParam("maxImagesCount", 1);
        builder.requestCode(200);
        imagePicker.open(ChatActivity.this, builder.build());
    }

    @Override
    public void onMessagesChanged() {
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        getDialogManager().showProgress(this, "");
    }

    @Override
    public void hideLoading() {
        getDialogManager().dismissProgress();
    }



    @Override
    public void dismissLoading() {
        getDialogManager().dismissProgress();
    }

    @Override
    public void hideRightEntrance() {
        updateTitleBar(false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // 200 is the request code used by pickImage()
        if (requestCode == 200 && data != null) {
            // The picker puts its selection under the Image class name as the key. Only the first
            // image is sent, which matches the one-image limit.
            List<Image> imageList = (List<Image>) data.getSerializableExtra(Image.class.getName());
            if (imageList.size() != 0) {
                Image image = imageList.get(0);
                presenter.sendImage(image.getPath());
            }
        }
    }

    @Override
    public void onInitFailed(Throwable error) {
        getDialogManager().dismissProgress();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setDialogManager(dialogManager);
        // The title includes the error's message, such as the one from a CauseException built from
        // a non-zero login code.
        dialogBuilder.setTitle(String.format(getString(R.string.kefu_init_fail_title), error.getMessage()));
        dialogBuilder.setMessageRes(R.string.kefu_init_fail_msg);
        dialogBuilder.setPositiveButtonRes(R.string.confirm);
        dialogBuilder.setNegativeButton("");
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitleGravity(Gravity.START);
        dialogBuilder.setMessageGravity(Gravity.START);
        // Both confirming and dismissing call finish, so an init failure closes the screen either
        // way.
        dialogBuilder.setListener(new AlertDialog.Listener() {
            @Override
            public void onPositiveClick() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });
        dialogBuilder.create().show();
    }
}
