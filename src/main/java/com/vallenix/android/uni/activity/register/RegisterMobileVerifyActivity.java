/*
 * Runs the second step of phone registration: the user enters the code that was sent, and the
 * screen checks it with the server and then creates the account. On continue, onGoonClick shows
 * IdentifyDialog and calls doCheckVericode; a valid code leads to doRegister, which RSA-encrypts
 * the password from the launching intent and sends the phone, encrypted password and code. A
 * successful registration saves the login user and the encrypted password, records statistics and
 * the registration duration, and calls afterSuccess. IdentifyDialog stays open from the first
 * request through the second, and each path that ends the flow closes it. The parent's mode is set
 * to registration by clearing isRetrieve and returning the REGISTER type.
 */
package com.vallenix.android.uni.activity.register;

import android.os.Bundle;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.util.GL;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.RsaUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.AppConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.register.PhoneVerificationApi;
import com.vallenix.android.uni.api.register.PhoneVerificationCheckApi;
import com.vallenix.android.uni.api.register.RegisterMobileApi;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.synchronize.HomeSynchronizer;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * first step: 输入手机号码，验证手机号码是否已被注册，如果没有注册，发送验证码，进入第二步：输入验证码页面
 * sec step: 注册成功
 * */
public class RegisterMobileVerifyActivity extends MobileVerifyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate marks this screen as the registration flow;
        // RetrieveMobileVerifyActivity sets the same flag to true.
        isRetrieve = false;
    }

    @Override
    protected void initView() {
        // The right button reads "next" when AppConfig reports multi-quiz mode, and "finish"
        // otherwise.
        if (AppConfig.getInstance().isMultiQuiz()) {
            titleBar.setRightText(getResources().getString(R.string.next));
        }
        else {
            titleBar.setRightText(getResources().getString(R.string.finish));
        }
    }

    @Override
    protected void onGoonClick(String phoneNumber, String vericode) {
        // The dialog opens before the check request; it is closed by the check's failure handlers
        // or, after a valid code, by whichever doRegister path ends the flow.
        mContextDelegate.showDialog(IdentifyDialog.class);
        doCheckVericode(phoneNumber, vericode);
        MobclickAgent.onEvent(getActivity(), "registered_verify_next_step");
    }

    @Override
    protected PhoneVerificationApi.Type getType() {
        return PhoneVerificationApi.Type.REGISTER;
    }

    private void doCheckVericode(final String phoneNumber, final String vericode) {
        new PhoneVerificationCheckApi(phoneNumber, vericode) {
            @Override
            protected void onSuccess(Void aVoid) {
                MobclickAgent.onEvent(getActivity(), "registered_verify_check_succ");
                super.onSuccess(aVoid);
                // A valid code leaves IdentifyDialog open and goes straight on to registration
                // with the same phone and code.
                doRegister(phoneNumber, vericode);
            }

            @Override
            protected void onFailed(ApiException exception) {
                MobclickAgent.onEvent(getActivity(), "registered_verify_check_fail");
                super.onFailed(exception);
                getStatistics().logApiError("填写验证码页");
                mContextDelegate.dismissDialog(IdentifyDialog.class);
            }

            @Override
            protected void onVerificationOutdate() {
                MobclickAgent.onEvent(getActivity(), "registered_verify_check_expire");
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UIUtils.toast(R.string.tip_veri_code_outdate);
                // An expired or wrong code also clears the code field so the user can enter it
                // again.
                clearVeriInput();
            }

            @Override
            protected void onVerificationError() {
                MobclickAgent.onEvent(getActivity(), "registered_verify_check_incorrect_code");
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UIUtils.toast(R.string.tip_veri_code_error);
                clearVeriInput();
            }

        }.call(getActivity());
    }

    private void doRegister(final String phoneNumber, final String vericode) {
        // The password is the "password" extra of the launching intent, entered on the previous
        // screen.
        String pw = getIntent().getStringExtra("password");
        final String pwEn;
        try {
            // If encryption throws, the dialog is closed and no registration request is sent.
            pwEn = RsaUtils.encrypt(pw);
        } catch (Exception e) {
            L.e(this, e);
            mContextDelegate.dismissDialog(IdentifyDialog.class);
            return;
        }
        new RegisterMobileApi(phoneNumber, pwEn, vericode) {
            @Override
            protected void onMobileConflict() {
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UIUtils.toast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onVerificationOutdate() {
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UIUtils.toast(R.string.tip_veri_code_outdate);
            }

            @Override
            protected void onVerificationError() {
                mContextDelegate.dismissDialog(IdentifyDialog.class);
                UIUtils.toast(getActivity(), R.string.tip_veri_code_error);
            }

            @Override
            protected void onSuccess(User user) {
                super.onSuccess(user);
                UserLogic userLogic = UserLogic.getInstance();
                // The encrypted password, not the plain one, is what gets stored after the login
                // user is saved.
                userLogic.saveLoginUser(phoneNumber, user, false);
                getUserLogic().saveUserPassword(pwEn);
                getStatistics().logRegister(false);

                logDuration();
                // The dialog closes only after the login data and statistics have been written.
                mContextDelegate.dismissDialog(IdentifyDialog.class);

                UIUtils.toast("验证通过");
                afterSuccess();
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                getStatistics().logApiError("填写验证码页");
                mContextDelegate.dismissDialog(IdentifyDialog.class);
            }
        }.call(getActivity());
    }

    /**
     * The duration is the current time minus the stored registration start timestamp; for example
     * a start of 1000 ms and a finish at 61000 ms gives 60000.
     */
    private void logDuration() {
        long startTime = getDataSource().getPrefStore().getRegisterStartTimestamp();
        long duration = System.currentTimeMillis() - startTime;
        Map<String, Object> addition = new HashMap<String, Object>();
        addition.put("duration", duration);
        GL.i("android register success", addition);
    }

    @Override
    protected void afterSuccess() {
        MobclickAgent.onEvent(getActivity(), "registered_done");
        HomeSynchronizer.updateAndCheckAll(getActivity(), true);
    }
}
