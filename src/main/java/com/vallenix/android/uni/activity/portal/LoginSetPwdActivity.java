/*
 * Sets a password for the account passed in the "account" extra, which is shown read-only. The eye
 * icon switches the password field between hidden and visible, and submit stays disabled until at
 * least six characters are typed. Submitting validates the password, RSA-encrypts it and calls
 * EditPasswordApi with a null old password behind a progress dialog. On success it re-runs home
 * sync. A null or empty account shows an error toast and finishes without wiring the views.
 */
package com.vallenix.android.uni.activity.portal;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.misc.FormValidator;
import com.vallenix.android.common.util.RsaUtils;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.profile.EditPasswordApi;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.synchronize.HomeSynchronizer;
import com.vallenix.android.uni.ui.input.RichInputCell;

public class LoginSetPwdActivity extends BaseActivity {
    public static final String KEY_ACCOUNT = "account";

    @ViewId(R.id.login_set_pwd_account)
    RichInputCell accountView;
    @ViewId(R.id.login_set_pwd)
    RichInputCell pwdView;
    @ViewId(R.id.login_set_pwd_eye)
    ImageView pwdEyeView;
    @ViewId(R.id.login_set_pwd_submit)
    View submitView;

    private String account;
    private boolean pwdVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        account = getIntent().getStringExtra(KEY_ACCOUNT);
        // When this finishes early, initView is never called, so no listeners are attached.
        if (StringUtils.isEmpty(account)) {
            UIUtils.toast(R.string.illegal_call);
            finish();
        } else {
            initView();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_set_password;
    }

    private void initView() {
        accountView.getInputView().setText(account);
        // Disabled so the account being set up cannot be changed here.
        accountView.getInputView().setEnabled(false);
        pwdEyeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden mode uses text class plus the password variation. Visible mode uses text
                // class plus the visible-password variation.
                if (pwdVisible) {
                    pwdEyeView.setImageResource(R.drawable.eye_close);
                    pwdView.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    pwdEyeView.setImageResource(R.drawable.eye_open);
                    pwdView.getInputView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                // The flag is flipped after the new input type is applied, so it always describes
                // the current mode.
                pwdVisible = !pwdVisible;
            }
        });

        pwdView.getInputView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString();
                // Runs after every edit, deletions included. Five characters disable submit and
                // six enable it.
                if (pwd.length() < 6) {
                    submitView.setEnabled(false);
                } else {
                    submitView.setEnabled(true);
                }
            }
        });
        pwdView.getInputView().requestFocus();

        // Starts disabled because afterTextChanged has not run yet for the empty field.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSubmit();
            }
        });
    }

    private void doSubmit() {
        String pwd = pwdView.getInputText();
        // The typed password goes in both argument positions. Submission continues only if the
        // validator returns true.
        if (FormValidator.checkPassword(getActivity(), pwd, pwd)) {

            String pwdEn;
            try {
                // If encryption throws, a failure toast shows and the method returns before the
                // progress dialog opens, so there is nothing to dismiss.
                pwdEn = RsaUtils.encrypt(pwd);
            } catch (Exception e) {
                e.printStackTrace();
                UIUtils.toast(R.string.submit_failed);
                return;
            }

            // Shown before the call, and onFinish dismisses it after either success or failure.
            mContextDelegate.showDialog(SubmitDialog.class);
            (new EditPasswordApi(null, pwdEn) {
                @Override
                protected void onOldPasswordError() {}

                @Override
                protected void onEditPasswordError() {}

                @Override
                protected void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    // After the base success handling, home sync runs with the flag set to true.
                    HomeSynchronizer.updateAndCheckAll(getActivity(), true);
                }

                @Override
                protected void onFailed(ApiException exception) {
                    super.onFailed(exception);
                    // The failure toast follows whatever the base class does with the exception.
                    UIUtils.toast(R.string.submit_failed);
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    mContextDelegate.dismissDialog(SubmitDialog.class);
                }
            }).call(getActivity());
        }
    }

    /**
     * Progress dialog whose message is the submitting text from the string resources.
     */
    public static class SubmitDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getResources().getString(R.string.login_set_pwd_submiting);
        }
    }
}
