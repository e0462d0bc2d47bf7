/*
 * About screen. On creation it starts a version check, then fills the version text, version cell,
 * in-class test entry, service phone, legal links, official account names and a long-press on the
 * logo, each wired to a small handler. The handlers open in-app pages through Router, start the
 * update flow, track statistics events, place a phone call or copy the device id. The version cell
 * shows whether AppUpdateManager reported a newer version at the time the views were built.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.VersionInfo;
import com.vallenix.android.uni.ui.SectionItemActionCell;
import com.vallenix.android.uni.ui.SectionItemTextCell;

import unnamed.DeviceInfo;
import unnamed.BroadcastConfig;
import unnamed.PhoneUtils;
import unnamed.UIUtils;
import unnamed.Page;
import unnamed.Router;
import unnamed.AppConfig;
import unnamed.AppData;
import unnamed.StatisticsTracker;
import unnamed.AppUpdateManager;
import unnamed.VersionChecker;
import unnamed.ActivityUtils;
import unnamed.MultiClickListener;

/**
 * 关于。
 */
public class AboutActivity extends BaseActivity {

    @ViewId(2131298600)
    private ImageView logoImageView;

    @ViewId(R.id.about_text_version)
    private TextView textVersion;

    @ViewId(R.id.item_version)
    private SectionItemActionCell versionCell;

    @ViewId(R.id.phone_text)
    private TextView textPhoneNumber;

    @ViewId(R.id.item_in_class_test)
    private SectionItemTextCell inClassTestCell;

    @ViewId(R.id.official_weixin)
    private TextView officialWeixinView;

    @ViewId(R.id.official_weibo)
    private TextView officialWeiboView;

    @ViewId(R.id.legal_declaration)
    private TextView legalDeclarationLink;

    @ViewId(R.id.user_agreement)
    private TextView userAgreementLink;

    @ViewId(R.id.privacy_policy)
    private TextView privacyLink;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.bg_white;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VersionChecker.getInstance().check();
        initViews();
    }

    private void initViews() {
        String version = AppConfig.getInstance().getVersionName();
        // The version text is the app name directly followed by the formatted version string.
        textVersion.setText(getString(R.string.app_name) + getString(R.string.version, version));
        // MultiClickListener passes a click count to onVersionTextClick along with the clicked
        // view.
        final MultiClickListener versionTextClick = new MultiClickListener(this::onVersionTextClick);
        textVersion.setOnClickListener(versionTextClick::handleClick);
        updateVersionCell(AppUpdateManager.getInstance().hasNewVersion());
        versionCell.setOnClickListener(this::onVersionCellClick);
        inClassTestCell.setOnClickListener(this::onInClassTestClick);

        final String phoneNumber = getString(R.string.phone_number);
        textPhoneNumber.setOnClickListener(v -> callServicePhone(phoneNumber, v));
        legalDeclarationLink.setOnClickListener(this::openDeclaration);
        userAgreementLink.setOnClickListener(this::openUserAgreement);
        privacyLink.setOnClickListener(this::openPrivacyPolicy);

        officialWeixinView.setText(String.format("官方微信：%s", AppConfig.getWeixinAccount()));
        officialWeiboView.setText(String.format("官方微博：@%s", AppConfig.getInstance().getWeiboAccount()));

        logoImageView.setOnLongClickListener(this::copyDeviceNumber);

    }

    /**
     * Only a count of exactly five on the version text opens the review tool page; any other count
     * does nothing.
     */
    private void onVersionTextClick(View v, int clickCount) {
        if (v == textVersion && clickCount == 5) {
            // 审核工具
            Router.getInstance().open(getActivity(), "/moment/article/review");
        }
    }

    /**
     * Tracks the click, then asks AppUpdateManager again instead of reading the cell's state. A
     * new version starts an update with the stored version info; otherwise a toast says the app is
     * up to date.
     */
    private void onVersionCellClick(View v) {
        StatisticsTracker.getInstance().track(getActivity(), "fb_about_version_check");

        VersionInfo versionInfo = AppData.getInstance().getDataStore().getVersionInfo();
        if (AppUpdateManager.getInstance().hasNewVersion()) {
            // 有新版本
            AppUpdateManager.getInstance().update(getActivity(), versionInfo);
        } else {
            // 已是最新版
            UIUtils.toast(R.string.app_version_newest);
        }
    }

    private void onInClassTestClick(View v) {
        StatisticsTracker.getInstance().track(getActivity(), "fb_my_lecture_test");
        ActivityUtils.start((Context) this, InClassEnvironmentTestActivity.class);
    }

    private void callServicePhone(String phoneNumber, View v) {
        PhoneUtils.call(this, phoneNumber);
        StatisticsTracker.getInstance().track(getActivity(), "about_service_phone");
    }

    /**
     * The three link handlers each open the in-app browser route with a localized title and a
     * fixed page address.
     */
    private void openDeclaration(View v) {
        Page page = new Page.Builder()
                .uri("/browser")
                .param("title", getString(R.string.legal_declaration))
                .param("url", "http://static.example/brand-declaration/index.html")
                .build();
        Router.getInstance().open(getActivity(), page);
    }

    private void openUserAgreement(View v) {
        Page page = new Page.Builder()
                .uri("/browser")
                .param("title", getString(R.string.user_agreement))
                .param("url", "https://static.example/user-agreement/index.html")
                .build();
        Router.getInstance().open(getActivity(), page);
    }

    private void openPrivacyPolicy(View v) {
        Page page = new Page.Builder()
                .uri("/browser")
                .param("title", getString(R.string.privacy_policy))
                .param("url", "https://static.example/privacy/index.html")
                .build();
        Router.getInstance().open(getActivity(), page);
    }

    /**
     * Shows a long toast with the device id and copies the id to the clipboard as plain text with
     * an empty label. Returning true consumes the long press.
     */
    private boolean copyDeviceNumber(View v) {
        String imei = DeviceInfo.getInstance().getDeviceId();
        String copySuccessMsg = String.format("设备号 %s 已经复制到粘贴板", imei);
        Toast.makeText(getActivity(), copySuccessMsg, Toast.LENGTH_LONG).show();
        ClipboardManager cmb = (ClipboardManager)(getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE));
        ClipData clipData = ClipData.newPlainText("", imei);
        cmb.setPrimaryClip(clipData);
        return true;
    }


    /**
     * Adds this activity under the "DIALOG_BUTTON_CLICKED" key on top of the base dialog broadcast
     * config.
     */
    @Override
    public BroadcastConfig buildDialogConfig() {
        return super.buildDialogConfig().add("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a new version, the label gets a trailing new-version icon 4dp from its text; otherwise
     * every compound drawable is cleared. The value text and its flag follow the same boolean.
     */
    private void updateVersionCell(boolean hasNew) {
        if (hasNew) {
            versionCell.getLabelView().setCompoundDrawablePadding(UIUtils.dp2px(4));
            versionCell.getLabelView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new_version, 0);
        } else {
            versionCell.getLabelView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        String newText = getString(hasNew ? R.string.app_version_new : R.string.app_version_newest);
        versionCell.setValue(newText, hasNew);
    }

}
