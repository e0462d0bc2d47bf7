/*
 * Reads the account and password from two input cells, treats the account as an email or a phone
 * number by looking for '@', and sends the login call with a progress dialog. On success the
 * call's callbacks store the user and start the home sync; on a 401 they clear the password. The
 * class sets no layout of its own, so a subclass's getLayoutId must name one that holds the four
 * views.
 */
package com.vallenix.android.uni.activity.base;

import android.os.Bundle;
import android.view.View;

import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.portal.LoginApi;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.synchronize.HomeSynchronizer;
import com.vallenix.android.uni.ui.input.RichInputCell;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * The login form: an account (phone or email) and a password. A good login keeps the user and
 * goes home; a wrong password is told and the form stays. The extras "message" (shown) and
 * "focus_password" come from the callers that send the user here. "Forgot password" opens the
 * password retrieval for the typed account.
 */
public abstract class BaseLoginActivity extends BaseActivity {

    /**
     * These fields are filled only when the subclass's getLayoutId names a layout, because
     * BaseActivity.onCreate injects nothing otherwise.
     */
    @ViewId(R.id.input_account)
    protected RichInputCell accountInputView;
    @ViewId(R.id.input_password)
    protected RichInputCell passwordInputView;
    @ViewId(R.id.btn_login)
    private View loginView;
    @ViewId(R.id.text_forget_password)
    private View forgetPasswordView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so the views are injected before initView attaches listeners
        // to them.
        super.onCreate(savedInstanceState);
        initView();
        String message = getIntent().getStringExtra("message");
        if (!StringUtils.isEmpty(message)) {
            UIUtils.toast(message);
        }
        if (getIntent().getBooleanExtra("focus_password", false)) {
            // Focus goes to the inner input view of the cell, not to the cell itself.
            passwordInputView.getInputView().requestFocus();
        }
    }

    protected void initView() {
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes on whatever account has been typed so far, which may be empty.
                ActivityUtils.toRetrieveMobileVerify(getActivity(), accountInputView.getInputText());
            }
        });
    }

    private void login() {
        // Declared final because the success callback below reads it to store the user.
        final String account = accountInputView.getInputText();
        String password = passwordInputView.getInputText();
        // Both fields must be non-empty, or no call is made.
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            UIUtils.toast(R.string.tip_login_input_empty);
            return;
        }
        RegUtils.AccountType type = account.contains("@") ? RegUtils.AccountType.EMAIL : RegUtils.AccountType.PHONE;
        new LoginApi(type, account, password) {
            @Override
            protected void onSuccess(User user) {
                // The base success handling runs before the user is stored and the sync starts.
                super.onSuccess(user);
                getUserLogic().saveLoginUser(account, user, false);
                HomeSynchronizer.updateAndCheckAll(getActivity(), true);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                // A 401 answer is shown as a wrong password and handled here by returning true;
                // any other status goes to the base handling.
                if (e.getStatusCode() == 401) {
                    UIUtils.toast(R.string.tip_login_password_error);
                    // Only the password is cleared, so the account stays in place for another try.
                    passwordInputView.getInputView().setText("");
                    return true;
                }
                return super.onHttpStatusException(e);
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // This dialog is shown while the login call runs.
                return LoggingInDialog.class;
            }
        }.call(getActivity());
    }

    /**
     * A progress dialog whose only change is the logging-in message.
     */
    public static class LoggingInDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.login_logging_in);
        }
    }
}
