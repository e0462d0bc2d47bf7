/*
 * Entry screen offering login, free registration and partner-site login. Each button logs both a
 * MobclickAgent event and an app statistic, then starts the matching activity. After the listeners
 * are wired, creation sends the local "login.page.started" broadcast. A long press on the logo
 * shows the device id, copies it to the clipboard and triggers a log upload.
 */
package com.vallenix.android.uni.activity.portal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.activity.register.RegisterMobileActivity;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.android.uni.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The router opens this screen under this path.
 */
@Route("/login/router")
public class LoginRegisterActivity extends BaseActivity {
    @ViewId(R.id.text_login)
    private View btnLogin;

    @ViewId(R.id.text_register)
    private View btnRegister;

    @ViewId(R.id.login_sso)
    private View loginSso;

    @ViewId(R.id.logo)
    private  View logoImageView;

    @Override
    protected int getWindowBgResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listeners are attached before the broadcast goes out, so the buttons already work
        // when the waiting screen closes.
        initView();
        // The launch screen waits for this to close itself.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("login.page.started"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_login_register;
    }

    private void initView() {
        // Each button logs the MobclickAgent event and the statistic before starting its target
        // activity.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "login");
                getStatistics().logButtonClick("引导页", "登录");
                ActivityUtils.toLogin(getActivity());
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "registered");
                getStatistics().logButtonClick("引导页", "免费注册账号");
                ActivityUtils.toActivity(getActivity(), RegisterMobileActivity.class);
            }
        });

        loginSso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatistics().logButtonClick("引导页", "合作网站登录");
                MobclickAgent.onEvent(getActivity(), "third_login");
                ActivityUtils.toActivity(LoginRegisterActivity.this, LoginSsoListActivity.class);
            }
        });

        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The device id appears in a long toast and goes to the clipboard as plain text.
                // Then LogUtils uploads its logs. Returning true consumes the long press.
                String deviceId = DeviceConfig.getInstance().getDeviceId();
                String tip = String.format("设备号 %s 已经复制到粘贴板", deviceId);
                Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG).show();
                ClipboardManager clipboard = (ClipboardManager) getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("", deviceId));
                LogUtils.getInstance().uploadToServer();
                return true;
            }
        });
    }


}
