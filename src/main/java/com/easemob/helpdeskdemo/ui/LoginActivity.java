/*
 * Gets the user into a chat with customer service. It reads the caller's extras, makes sure a chat
 * account is logged in, then opens ChatActivity with the same extras and closes itself. If the SDK
 * already reports a login, it only loads conversations on a worker thread. Otherwise it derives an
 * account name, registers it from an AsyncTask and logs in from the register callback. One lazily
 * built ProgressDialog is shared by every path, and the flags progressShow and destory decide
 * whether late callbacks still touch the screen.
 */
package com.easemob.helpdeskdemo.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kefu.chat.ChatActivity;

/**
 * 进入聊天之前必须登录环信账号
 */
public class LoginActivity extends BaseActivity {
    private ProgressDialog progressDialog;
    /**
     * Set true when a login starts and false when the user cancels the dialog. Login callbacks do
     * nothing once it is false, so cancelling stops the jump to chat.
     */
    private boolean progressShow;
    /**
     * Kept so onDestroy can cancel a registration that is still in flight.
     */
    private AsyncTask<Void, Void, Void> asyncTask;
    private int selectedIndex = 0, messageToIndex = 0;
    private String userEmail = "", userPhoneNumber = "", userNick = "";
    private String lectureTitle = "";
    private float lecturePrice = 0.0f;
    private int msgType = 0;

    /**
     * Set in onDestroy. Registration callbacks check it so they do not post UI work to a destroyed
     * activity.
     */
    private boolean destory = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        if (intent == null) {
            Toast.makeText(getApplicationContext(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            selectedIndex = intent.getIntExtra("img_selected", 0);
            messageToIndex = intent.getIntExtra("message_to", 0);
            // getStringExtra yields null for a missing key, which replaces the empty defaults; the
            // null check below relies on that.
            userEmail = intent.getStringExtra("message_user_email");
            userPhoneNumber = intent.getStringExtra("message_user_phone_number");
            userNick = intent.getStringExtra("message_user_nick");
            lectureTitle = intent.getStringExtra("lecture.title");
            lecturePrice = intent.getFloatExtra("lecture.price", 0.0f);
            msgType = intent.getIntExtra("message.type", 0);

            // Email or phone alone is enough; the call is rejected only when both are missing.
            if (userEmail == null && userPhoneNumber == null) {
                Toast.makeText(getApplicationContext(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
                finish();
            } else if (EMChat.getInstance().isLoggedIn()) {
                progressDialog = getProgressDialog();
                progressDialog.setMessage(getResources().getString(
                        R.string.is_contact_customer));
                progressDialog.show();
                // Loading conversations blocks, so it runs off the main thread. toChatActivity
                // then hops back to the UI thread itself, and it runs even if loading threw.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // 异步获取当前客服的会话列表
                            EMChatManager.getInstance().loadAllConversations();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 进入聊天页面
                        toChatActivity();
                    }
                }).start();
            } else {
                createAccountAndLoginChatServer();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) also interrupts the worker thread if registration is still running.
        if (asyncTask != null && !asyncTask.isCancelled())
            asyncTask.cancel(true);
        destory = true;
    }


    /**
     * 在环信服务器上注册账号，成功或账号已存在时登录
     */
    private void createAccountAndLoginChatServer() {
        // 邮箱为空时用手机号作账号名，否则用去掉特殊字符的邮箱
        String accountName = userEmail == null || userEmail.length() == 0 ? userPhoneNumber : userEmail.
                replace("@", "").
                replace(".", "").
                replace("_", "").
                replace("-", "");

        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
        progressDialog.show();
        final String randomAccount = accountName;
        asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // The callback is invoked directly from doInBackground, so both methods run on the
                // worker thread and must post any UI work through runOnUiThread.
                final EMCallBack callback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        if (!destory) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 登录环信客服SDK
                                    loginHuanxinServer(randomAccount, "CHAT_PASSWORD_PLACEHOLDER");
                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(final int errorCode, final String message) {
                        if (!destory) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Skips dismissing once the activity is already finishing.
                                    if (!isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                    // -1001 ends with a network-unavailable toast. -1015 is
                                    // handled like success and logs in with the same account.
                                    // -1021, -1025 and any other code end the activity with a
                                    // failure toast, and only the last case appends the server
                                    // message.
                                    if (errorCode == -1001) {
                                        Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (errorCode == -1015) {
                                        progressDialog = getProgressDialog();
                                        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
                                        progressDialog.show();
                                        // 登录环信客服SDK
                                        loginHuanxinServer(randomAccount, "CHAT_PASSWORD_PLACEHOLDER");
                                        // Loads conversations on its own thread while the login
                                        // runs. This thread does not open the chat; the login
                                        // callback does.
                                        new Thread(new Runnable() {
                                            public void run() {
                                                try {
                                                    // 异步获取当前客服的会话列表
                                                    EMChatManager.getInstance().loadAllConversations();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).start();

                                        if (!progressDialog.isShowing()) {
                                            progressDialog.show();
                                        }
                                    } else if (errorCode == -1021) {
                                        Toast.makeText(getApplicationContext(), "联系客服失败", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else if (errorCode == -1025) {
                                        Toast.makeText(getApplicationContext(), "联系客服失败", Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "联系客服失败：" + message, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            });
                        }
                    }
                };

                // createAccountOnServer blocks and throws on failure, so both outcomes are routed
                // through the same callback object and share one handling path.
                try {
                    EMChatManager.getInstance().createAccountOnServer(randomAccount, "CHAT_PASSWORD_PLACEHOLDER");
                    callback.onSuccess();
                } catch (EaseMobException e) {
                    callback.onError(e.getErrorCode(), e.getMessage());
                }
                return null;
            }
        }.execute();
    }

    /**
     * Builds the dialog once and reuses it. Touching outside does not close it, but a cancel such
     * as the back key clears progressShow.
     */
    private ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    progressShow = false;
                }
            });
        }
        return progressDialog;
    }

    /**
     * Sets progressShow before calling login, so a cancel during an earlier step does not suppress
     * this attempt. Showing is skipped when the dialog is already up, as on the register path.
     */
    public void loginHuanxinServer(final String uname, final String upwd) {
        progressShow = true;
        progressDialog = getProgressDialog();
        progressDialog.setMessage(getResources().getString(R.string.is_contact_customer));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        EMChatManager.getInstance().login(uname, upwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // Saves the credentials through DemoHelper and loads conversations before leaving.
                // The whole branch is skipped if the user cancelled the dialog in the meantime.
                if (progressShow) {
                    DemoHelper.getInstance().setCurrentUserName(uname);
                    DemoHelper.getInstance().setCurrentPassword(upwd);
                    // 获取当前客服的会话列表
                    try {
                        EMChatManager.getInstance().loadAllConversations();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 进入聊天页面
                    toChatActivity();
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // On failure it dismisses the dialog, shows the failure text followed by the
                // server message, and closes the activity, all on the UI thread.
                if (progressShow) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Toast.makeText(LoginActivity.this, getResources().getString(
                                    R.string.is_contact_customer_failure_seconed) + message,
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * 进入聊天页面
     */
    private void toChatActivity() {
        // Posted to the UI thread because callers reach this method from worker threads.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                }
                // Passes on every extra read in onCreate under the same keys, so ChatActivity gets
                // the caller's data unchanged.
                startActivity(new Intent(LoginActivity.this, ChatActivity.class)
                        .putExtra("img_selected", selectedIndex)
                        .putExtra("message_to", messageToIndex)
                        .putExtra("message_user_email", userEmail)
                        .putExtra("message_user_phone_number", userPhoneNumber)
                        .putExtra("message_user_nick", userNick)
                        .putExtra("lecture.title", lectureTitle)
                        .putExtra("lecture.price", lecturePrice)
                        .putExtra("message.type", msgType));
                // Finishing removes the login screen, so going back from chat does not return to
                // it.
                finish();
            }
        });
    }
}
