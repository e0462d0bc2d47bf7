/*
 * Runs the first step of phone registration: it validates the phone number and password, asks the
 * user to confirm the number, checks with the server that the number is free, and then requests a
 * verification code. Tapping the title bar's right button starts the chain,
 * TitleBarDelegate.onRightClick → showConfirmDialog → checkPhone → doSendVeriCode, and on success
 * it opens the verification screen with the phone, the server result and the password. One
 * SendVeriCodeDialog loading dialog spans both requests: the check request shows it, and its
 * `available` flag decides whether the check or the send request closes it. A separate eye icon
 * switches the password field between hidden and visible text, tracked in showPwd.
 */
package com.vallenix.android.uni.activity.register;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.misc.FormValidator;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.RsaUtils;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.api.register.CheckPhoneApi;
import com.vallenix.android.uni.api.register.PhoneVerificationApi;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.android.uni.ui.input.RichInputCell;
import com.vallenix.android.uni.util.ActivityUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 手机号码注册first step: 输入手机号码，验证手机号码是否已被注册，如果没有注册，发送验证码，进入第二步：输入验证码页面
 * */
public class RegisterMobileActivity extends BaseActivity {

    @ViewId(R.id.title_bar)
    private BackAndFinishBar titleBar;
    @ViewId(R.id.input_mobile)
    private RichInputCell mobileInput;
    @ViewId(R.id.input_password)
    private RichInputCell passwordInput;
    @ViewId(R.id.pwd_show_status)
    ImageView pwdShowStatusView;

    /**
     * The password cell's edit field, cached in initView so the visibility toggle can change its
     * input type and cursor.
     */
    EditText pwdInputView;
    /**
     * False at start, matching the field's hidden state; the click handler flips it after each
     * switch.
     */
    boolean showPwd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_mobile;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-click event is recorded after super.onBackPressed has already started closing
        // the screen.
        getStatistics().logButtonClick("手机号注册页", "返回");
    }

    private void initView() {
        // The right text acts as the "next" button; its taps go to TitleBarDelegate.onRightClick.
        titleBar.setRightText("下一步");
        titleBar.setDelegate(new TitleBarDelegate());

        pwdInputView = passwordInput.getInputView();

        pwdShowStatusView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the text is visible, the tap hides it with the password variation and the
                // closed-eye icon; otherwise it shows it with the visible-password variation and
                // the open-eye icon.
                if (showPwd) {
                    pwdShowStatusView.setImageResource(R.drawable.eye_close);
                    pwdInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    Statistics.getInstance().onEvent(getActivity(), "registered_keyword_hided");
                } else {
                    pwdShowStatusView.setImageResource(R.drawable.eye_open);
                    pwdInputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    Statistics.getInstance().onEvent(getActivity(), "registered_keyword_visible");
                }
                showPwd = !showPwd;
                // Puts the cursor back at the end of the text after the input type has been
                // replaced.
                pwdInputView.setSelection(pwdInputView.getEditableText().toString().length());
            }
        });
    }

    /**
     * Handles the title bar's right-button tap: validates the phone first, then the password, and
     * opens the confirm dialog only when both pass.
     */
    private class TitleBarDelegate extends BackAndFinishBar.BackAndFinishBarDelegate {
        @Override
        public void onRightClick() {
            MobclickAgent.onEvent(getActivity(), "registered_next_step");
            getStatistics().logButtonClick("手机号注册页", "下一步");

            String phoneNumber = mobileInput.getInputText();
            String pw = passwordInput.getInputText();

            // An invalid phone stops here after recording an event, so the password is not checked
            // and no dialog opens.
            if (!FormValidator.checkMobile(getActivity(), phoneNumber)) {
                MobclickAgent.onEvent(getActivity(), "registered_next_step_illegalPhone");
                return;
            }

            // The same text is passed as both password arguments because this page has only one
            // password field.
            if (!FormValidator.checkPassword(getActivity(), pw, pw)) {
                MobclickAgent.onEvent(getActivity(), "registered_next_step_illegalPwd");
                return;
            }

            showConfirmDialog(phoneNumber);
        }
    }

    /**
     * 二次确认提示
     * @param phoneNumber
     */
    private void showConfirmDialog(final String phoneNumber) {
        // The dialog uses a translucent theme without a title bar and shows the inflated confirm
        // layout, so only the number and two buttons appear.
        final Dialog dialog = new Dialog(getActivity(),
                android.R.style.Theme_Translucent_NoTitleBar);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_phone_confirm, null);
        TextView textPhoneNumber = (TextView) contentView
                .findViewById(R.id.dialog_text_phone_number);
        TextView btnModify = (TextView) contentView.findViewById(R.id.dialog_modify);
        TextView btnConfirm = (TextView) contentView.findViewById(R.id.dialog_confirm);
        // The number is shown with dividers from StringUtils so the user can read it before
        // confirming.
        textPhoneNumber.setText(StringUtils.addDividerToPhoneNumber(phoneNumber));
        btnModify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "registered_modify_phone");
                // Modify only closes the dialog; the typed phone and password stay in their fields
                // for editing.
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "registered_send_verify");
                // The confirm dialog closes before the check starts, so the loading dialog shown
                // in onStart takes its place.
                dialog.dismiss();
                checkPhone(phoneNumber);
            }
        });

        dialog.setContentView(contentView);
        // Being cancelable, the dialog can be closed with back, which sends nothing.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 发送验证码：
     * （1）检查手机号码是否被注册
     * （2）发送手机验证码
     * @param phoneNumber
     */
    private void checkPhone(String phoneNumber) {
        new CheckPhoneApi(phoneNumber) {
            // Set to true only when the number is free and the payload was encrypted; it tells
            // onFinish to leave the loading dialog open for the send request.
            private boolean available = false;

            @Override
            protected void onStart() {
                super.onStart();
                // The loading dialog opens when the check starts and is closed by dismissLoading,
                // either here in onFinish or in the send request's onFinish.
                mContextDelegate.showDialog(SendVeriCodeDialog.class);
            }

            @Override
            protected void onPhoneConflict() {
                // A taken number only shows a toast; available stays false, so onFinish closes the
                // loading dialog.
                UIUtils.toast(R.string.tip_mobile_conflict);
                MobclickAgent.onEvent(getActivity(), "registered_check_phone_exists");
            }

            @Override
            protected void onPhoneAvailable() {
                MobclickAgent.onEvent(getActivity(), "registered_check_phone_succ");
                available = true;
                try {
                    // The payload is "<phone>:<current time in ms>", and it is RSA-encrypted
                    // before sending. If encryption throws, the error is logged, the flag is
                    // cleared so onFinish closes the loading dialog, and no code is sent.
                    String info = phoneNumber + ":" + Long.toString(System.currentTimeMillis());
                    doSendVeriCode(RsaUtils.encrypt(info));
                } catch (Exception e) {
                    available = false;
                    L.e(getActivity(), e);
                }
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                // The simple name of the exception's class is sent under the key "type", so each
                // kind of failure is counted apart.
                String failType = exception.getClass().getSimpleName();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", failType);
                MobclickAgent.onEvent(getActivity(), "registered_check_phone_fail", map);
                getStatistics().logApiError("手机号注册页");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // For a taken number or a failed check, available is false and the dialog closes
                // here; for a free number it is true and the dialog stays open until
                // doSendVeriCode finishes.
                if (!available) {
                    dismissLoading();
                }
            }
        }.call(getActivity());
    }

    /**
     * Requests a REGISTER verification code with the encrypted phone payload built in
     * onPhoneAvailable.
     */
    private void doSendVeriCode(String info) {
        new PhoneVerificationApi(info, PhoneVerificationApi.Type.REGISTER) {

            @Override
            protected void onSuccess(String result) {
                MobclickAgent.onEvent(getActivity(), "registered_send_verify_succ");
                super.onSuccess(result);
                // The phone and password are read again from the input fields at this point and
                // passed to the next screen together with the server's result string.
                ActivityUtils.toRegisterMobileVerify(getIntent(), getActivity(),
                        mobileInput.getInputText(), result, passwordInput.getInputText());

            }

            @Override
            protected void onTooManyRequests() {
                MobclickAgent.onEvent(getActivity(), "registered_send_verify_tooManyRequest");
                UIUtils.toast(R.string.tip_mobile_verify_code_too_frequently);
            }

            @Override
            protected void onPhoneConflict() {
                MobclickAgent.onEvent(getActivity(), "registered_send_verify_phoneConflict");
                UIUtils.toast(R.string.tip_mobile_conflict);
            }

            @Override
            protected void onPhoneNotExist() {
                MobclickAgent.onEvent(getActivity(), "registered_send_verify_phoneNotExist");
                UIUtils.toast(R.string.tip_account_not_exist);
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                MobclickAgent.onEvent(getActivity(), "registered_send_verify_fail");
                getStatistics().logApiError("手机号注册页");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Closes the loading dialog that the check request left open, whatever the outcome
                // of this request.
                dismissLoading();
            }

        }.call(getActivity());
    }

    /**
     * Loading dialog shared by both requests here; RetrieveMobileVerifyActivity also returns it as
     * its loading dialog class.
     */
    public static class SendVeriCodeDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return "正在发送";
        }
    }

    /**
     * Dismisses by class, pairing with the showDialog call in the check request's onStart.
     */
    private void dismissLoading() {
        mContextDelegate.dismissDialog(SendVeriCodeDialog.class);
    }
}
