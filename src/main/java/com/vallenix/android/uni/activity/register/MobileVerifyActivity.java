/*
 * Abstract base of the code-entry screen, used as the register and retrieve steps. onCreate shows
 * the phone from the Intent, sends the bar's right item to onGoonClick with that phone and the
 * typed code, sends taps on the resend text to resend, and locks resending for 60 seconds.
 * Subclasses supply initView, the next step and the verification type. The type picks each
 * resend's request kind and whether the register start time is stored. Only a resend the server
 * accepts starts a new countdown, and the timer is stopped in onDestroy.
 */
package com.vallenix.android.uni.activity.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.RsaUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.register.PhoneVerificationApi;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.ui.input.RichInputCell;

/**
 * The code step of registering or of retrieving a password: the phone from "phone_number" gets
 * a texted code, which the user types; the right item of the bar goes on with it. The code can
 * be sent again after a minute.
 */
public abstract class MobileVerifyActivity extends BaseActivity {

    /**
     * Lock time after each sent code, in milliseconds: 60 * 1000 = 60000, shown as a countdown of
     * whole seconds.
     */
    private static final long RESEND_INTERVAL = 60 * 1000;

    @ViewId(R.id.title_bar)
    protected BackAndFinishBar titleBar;
    @ViewId(R.id.text_phone_number)
    private TextView phoneView;
    @ViewId(R.id.input_verification)
    private RichInputCell verificationInput;
    @ViewId(R.id.text_resend)
    private TextView resendView;

    /**
     * Whether this is the retrieve flow, not the register flow.
     */
    protected boolean isRetrieve;
    private String phoneNumber;
    /**
     * Holds the running countdown so that onDestroy can cancel it; it is replaced each time a
     * countdown starts.
     */
    private CountDownTimer resendTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneNumber = getIntent().getStringExtra("phone_number");
        phoneView.setText(phoneNumber);
        titleBar.setDelegate(new BackAndFinishBar.BackAndFinishBarDelegate() {
            @Override
            public void onRightClick() {
                onGoonClick(phoneNumber, verificationInput.getInputText());
            }
        });
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resend();
            }
        });
        // getType is called here, before initView, so a subclass must answer it without anything
        // that initView sets up.
        if (getType() == PhoneVerificationApi.Type.REGISTER) {
            getDataSource().getPrefStore().setRegisterStartTimestamp(System.currentTimeMillis());
        }
        // initView runs after the delegate and listener are set, so a subclass may add to them but
        // can be overridden by nothing set here.
        initView();
        // The first code counts as sent on entering the screen, so resending stays off for the
        // first minute.
        startResendCountDown();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mobile_verify;
    }

    protected abstract void initView();

    /**
     * Gets the phone taken from the Intent and the cell's current text, which may be empty if
     * nothing was typed.
     */
    protected abstract void onGoonClick(String phoneNumber, String vericode);

    protected abstract PhoneVerificationApi.Type getType();

    /**
     * What follows a good code; the register flow overrides it.
     */
    protected void afterSuccess() {
    }

    protected void clearVeriInput() {
        verificationInput.getInputView().setText("");
    }

    private void resend() {
        String info;
        try {
            // The phone and the current time, for example "13800000000:1700000000000", are
            // encrypted together, so each resend sends a different payload.
            info = RsaUtils.encrypt(phoneNumber + ":" + System.currentTimeMillis());
        } catch (Exception e) {
            // If encryption fails, the error is logged and no request is made, so the resend text
            // stays enabled.
            L.e(this, e);
            return;
        }
        new PhoneVerificationApi(info, getType()) {
            @Override
            protected void onSuccess(String result) {
                super.onSuccess(result);
                // Only success starts the lock again; after a refusal the user can retry at once.
                startResendCountDown();
            }

            @Override
            protected void onTooManyRequests() {
                UIUtils.toast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                UIUtils.toast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                UIUtils.toast(R.string.tip_account_not_exist);
            }
        }.call(getActivity());
    }

    private void startResendCountDown() {
        resendView.setEnabled(false);
        resendTimer = new CountDownTimer(RESEND_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; 59500 ms remaining shows 59.
                resendView.setText(getString(R.string.verify_resend_wait, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                resendView.setEnabled(true);
                resendView.setText(R.string.verify_resend);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from touching the views of a destroyed screen.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Progress dialog that shows the identifying message while a code is checked.
     */
    public static class IdentifyDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.verify_identifying);
        }
    }
}
