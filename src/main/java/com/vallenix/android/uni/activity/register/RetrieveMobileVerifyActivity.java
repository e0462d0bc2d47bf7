/*
 * Handles the code-entry step of password retrieval, built on the shared MobileVerifyActivity by
 * setting isRetrieve to true and returning the RETRIEVE type. On continue, the phone and code are
 * checked with RetrieveMobilePasswordApi, and success opens the reset screen with both values,
 * which ResetPasswordActivity reads back as intent extras. An expired or wrong code, or a failed
 * request, clears the code field, and failures are reported to Statistics. The loading dialog is
 * RegisterMobileActivity's SendVeriCodeDialog.
 */
package com.vallenix.android.uni.activity.register;

import android.os.Bundle;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.register.PhoneVerificationApi;
import com.vallenix.android.uni.api.register.RetrievePasswordApi;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.util.ActivityUtils;

/**
 * Retrieve password:
 * fill the verify code
 */
public class RetrieveMobileVerifyActivity extends MobileVerifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate marks this screen as the retrieval flow, in contrast to the
        // registration screen.
        isRetrieve = true;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(R.string.retrieve_password_title);
        titleBar.setRightText(getString(R.string.retrieve_verify_goon));
    }

    @Override
    protected void onGoonClick(final String phoneNumber, final String vericode) {
        Statistics.getInstance().onEvent(getBaseContext(),"retrieve_pwd_phone_verify_next");
        new RetrievePasswordApi.RetrieveMobilePasswordApi(phoneNumber, vericode) {
            @Override
            protected void onSuccess(Void aVoid) {
                // The same phone and code go on to the reset screen, where they are sent again
                // with the new password.
                ActivityUtils.toResetPassword(getActivity(), phoneNumber,
                        vericode);
                Statistics.getInstance().onEvent(getBaseContext(),"retrieve_pwd_phone_verify_succ");
            }

            @Override
            protected void onAccountNotExist() {
            }

            @Override
            protected void onVerificationOutdate() {
                UIUtils.toast(R.string.tip_veri_code_outdate);
                clearVeriInput();
            }

            @Override
            protected void onVerificationError() {
                UIUtils.toast(R.string.tip_veri_code_error);
                clearVeriInput();
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException exception) {
                // A failure is reported only when the parent handled the status exception, and its
                // result is returned unchanged.
                boolean handle = super.onHttpStatusException(exception);
                if(handle){
                    Statistics.getInstance().onApiFail(getBaseContext(),"retrieve_pwd_phone_verify_fail",exception);
                }
                return handle;
            }

            @Override
            protected void onFailed(ApiException exception) {
                // The failure is recorded before the parent handler runs, and the code field is
                // cleared afterwards.
                Statistics.getInstance().onApiFail(getBaseContext(),"retrieve_pwd_phone_verify_fail",exception);
                super.onFailed(exception);
                clearVeriInput();
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getLoadingDialogClass() {
                // The loading dialog class is borrowed from the registration screen.
                return RegisterMobileActivity.SendVeriCodeDialog.class;
            }
       }.call(getActivity());
    }

    @Override
    protected PhoneVerificationApi.Type getType() {
        return PhoneVerificationApi.Type.RETRIEVE;
    }

}
