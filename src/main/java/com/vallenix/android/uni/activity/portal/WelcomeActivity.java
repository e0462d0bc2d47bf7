/*
 * Launch screen. It first lets the window draw into the display cutout with a transparent status
 * bar. If the user has not yet agreed to the privacy dialog, it shows that dialog and stops there.
 * Otherwise it tries to show the first launcher ad image, sized to the screen height, for a short
 * countdown before moving on. Moving on opens home for a logged-in user; otherwise it opens login
 * and finishes this activity only when the login page broadcasts that it has started.
 * countDownHandler is shared by the ad display, the countdown messages and onDestroy.
 */
package com.vallenix.android.uni.activity.portal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.account.login.UserPrivacyDialog;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniApplication;
import com.vallenix.android.uni.api.AdLauncherApi;

import java.util.List;

import unnamed.BaseDialog;
import unnamed.Router;
import unnamed.AppLaunchHelper;
import unnamed.AdImageLoader;
import unnamed.AdLauncherManager;
import unnamed.HomeRouter;
import unnamed.DimenUtils;
import unnamed.PrefStore;
import unnamed.StatusBarUtils;

public class WelcomeActivity extends BaseActivity {

    @BindView
    // 启动界面标语
    ImageView sloganView;
    @BindView
    // 启动界面标志
    ImageView logoView;
    @BindView
    // 启动界面广告标志
    ImageView adLogoView;
    @BindView
    // 启动界面广告标志背景
    ImageView adLogoBgView;
    @BindView
    // 启动界面广告图
    ImageView adView;
    @BindView
    // 启动界面倒计时
    ImageView countDownView;

    private Handler countDownHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Short-edges cutout mode exists only from API 28, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        StatusBarUtils.setTransparent(getWindow());
        // 弹出隐私策略
        Boolean hasAgreed = PrefStore.get("module.account", "key_user_privacy_dialog_agreed", false);
        if (!hasAgreed) {
            showPrivacyDialog();
            // Returning here skips the ad entirely; the privacy dialog's dismiss callback later
            // navigates straight to gotoNextPage.
            return;
        }
        Bitmap bitmap = null;
        // 尝试载入广告下载的广告图
        List<AdLauncherApi.ApiResult.DatasEntity> launchers = AdLauncherManager.getInstance().getLaunchers(this);
        // Only the first launcher is used, and its bitmap is loaded with the screen height in
        // pixels. A null bitmap, including the case of no launchers, falls through to immediate
        // navigation.
        if (launchers != null && launchers.size() > 0) {
            String imgUrl = launchers.get(0).getImageUrl();
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            bitmap = AdImageLoader.getInstance().loadBitmap(imgUrl, point.y);
        }
        if (bitmap != null) {
            showAd(bitmap);
        } else {
            logoView.setFitsSystemWindows(true);
            gotoNextPage();
        }
    }

    /**
     * Replaces the slogan and logo with the ad image, its logo, its background and the countdown
     * image. The ad height is capped at the screen height minus 80dp, then the countdown starts.
     */
    private void showAd(Bitmap bitmap) {
        sloganView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
        adView.setImageBitmap(bitmap);
        adView.setVisibility(View.VISIBLE);
        adLogoView.setVisibility(View.VISIBLE);
        adLogoBgView.setVisibility(View.VISIBLE);
        countDownView.setVisibility(View.VISIBLE);
        countDownView.setFitsSystemWindows(true);

        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        adView.setMaxHeight(point.y - DimenUtils.dp2px(80));
        // The countdown uses two messages. Message 1 arrives after one second, swaps in the
        // countdown drawable and schedules message 0 one second later, which navigates; the ad
        // therefore stays about two seconds.
        countDownHandler = new Handler(msg -> handleCountDown(msg));
        countDownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private boolean handleCountDown(Message msg) {
        if (msg.what == 1) {
            countDownView.setImageResource(R.drawable.ad_img_countdown);
            countDownHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            gotoNextPage();
        }
        return true;
    }

    /**
     * Records the "page.welcome.load.end" mark before choosing between home and login.
     */
    private void gotoNextPage() {
        AppLaunchHelper.getInstance().mark("page.welcome.load.end");
        if (AppLaunchHelper.getInstance().isUserLoggedIn()) {
            HomeRouter.toHome(getActivity());
        } else {
            gotoLogin();
        }
    }

    /**
     * This activity stays alive behind the login page until that page sends a local
     * "login.page.started" broadcast. The receiver then finishes this activity and unregisters
     * itself, so it acts once. It is registered before the route is opened so the broadcast cannot
     * arrive first.
     */
    private void gotoLogin() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("login.page.started".equals(intent.getAction())) {
                    getActivity().finish();
                    LocalBroadcastManager.getInstance(WelcomeActivity.this).unregisterReceiver(this);
                }
            }
        };
        IntentFilter filter = new IntentFilter("login.page.started");
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.registerReceiver(receiver, filter);
        // 进入登录页
        Router.getInstance().open(getActivity(), "/login/router?fromWelcomePage=true");
    }

    /**
     * On dismiss the agreement flag is read again. If the user agreed, a progress dialog is shown,
     * UniApplication.initAfterPrivacy runs and navigation continues; otherwise the activity
     * finishes.
     */
    private void showPrivacyDialog() {
        UserPrivacyDialog dialog = new UserPrivacyDialog(this, getDialogManager(), new BaseDialog.DialogListener() {
            @Override
            public void onDismiss() {
                Boolean hasAgreed = PrefStore.get("module.account", "key_user_privacy_dialog_agreed", false);
                if (hasAgreed) {
                    getDialogManager().showProgress(getActivity(), "");
                    UniApplication.initAfterPrivacy(getApplication());
                    gotoNextPage();
                } else {
                    finish();
                }
            }
        });
        dialog.show();

    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public void onDestroy() {
        // The handler is null when no ad was shown. Removing pending messages keeps a destroyed
        // activity from navigating.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return false;
    }
}
