/*
 * Runs the last step of password retrieval: the user enters a new password twice and taps finish
 * to reset it. doRetrieve validates the pair, RSA-encrypts the password, and sends it with the
 * phone number and code taken from the "phone_number" and "verification_code" intent extras. On
 * success it opens the login screen and closes this one. If the code is wrong or has expired,
 * backToVerify returns RESULT_CANCELED so the user goes back to the verification step, and
 * failures are reported to Statistics.
 */
package com.vallenix.android.uni.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.misc.FormValidator;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.RsaUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.register.ResetPasswordApi;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.ui.input.RichInputCell;
import com.vallenix.android.uni.util.ActivityUtils;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Tapping this view is the only thing that starts a reset.
     */
    @ViewId(R.id.text_finish)
    private View finishView;

    @ViewId(R.id.input_password)
    private RichInputCell passwordInput;

    @ViewId(R.id.input_password_confirm)
    private RichInputCell passwordConfirmInput;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initControls();
    }

    private void initControls() {
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRetrieve();
            }
        });
    }

    private void doRetrieve() {
        Statistics.getInstance().onEvent(getBaseContext(),"retrieve_pwd_phone_reset");
        String pw = passwordInput.getInputText();
        String pwConfirm = passwordConfirmInput.getInputText();
        // Both fields go to the validator; if it rejects them, nothing further happens here.
        if (FormValidator.checkPassword(getActivity(), pw, pwConfirm)) {
            final String pwEn;
            try {
                // If encryption throws, the method returns without sending a request.
                pwEn = RsaUtils.encrypt(pw);
            } catch (Exception e) {
                L.e(this, e);
                return;
            }
            // The phone number and code are read from the launching intent when the tap happens,
            // not stored in fields.
            String phone = getIntent().getStringExtra("phone_number");
            String verification = getIntent().getStringExtra("verification_code");
            new ResetPasswordApi(phone, pwEn,verification) {
                @Override
                protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                    return ResettingPasswordDialog.class;
                }

                @Override
                protected void onSuccess(Void aVoid) {
                    super.onSuccess(aVoid);
                    UIUtils.toast(getActivity(), R.string.tip_reset_password_success);
                    ActivityUtils.toLogin(getActivity());
                    // The login screen is opened first and this screen then finishes, so the reset
                    // page does not stay behind it.
                    finish();
                    Statistics.getInstance().onEvent(getBaseContext(),"retrieve_pwd_phone_reset_succ");
                }

                @Override
                protected void onVerificationOutdate() {
                    UIUtils.toast(R.string.tip_veri_code_outdate);
                    backToVerify();
                }

                @Override
                protected void onVerificationError() {
                    UIUtils.toast(R.string.tip_veri_code_error);
                    backToVerify();
                }

                @Override
                public boolean onHttpStatusException(HttpStatusException e) {
                    // A failure is reported only when the parent handler handled the status
                    // exception, and the same result is passed back.
                    boolean handle = super.onHttpStatusException(e);
                    if(handle){
                        Statistics.getInstance().onApiFail(getBaseContext(), "retrieve_pwd_phone_reset_fail", e);
                    }
                    return handle;
                }

                @Override
                protected void onFailed(ApiException exception) {
                    super.onFailed(exception);
                    Statistics.getInstance().onApiFail(getBaseContext(), "retrieve_pwd_phone_reset_fail", exception);
                }
            }.call(getActivity());
        }
    }

    /**
     * An empty intent with RESULT_CANCELED tells the calling screen that the code must be entered
     * again before this one closes.
     */
    private void backToVerify(){
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
    
    /**
     * A subclass with no overrides, which gives the reset request its own loading dialog class.
     */
    public static class ResettingPasswordDialog extends ProgressDialogFragment {
    }
}
