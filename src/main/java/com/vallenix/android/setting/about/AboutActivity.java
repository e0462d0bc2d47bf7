/*
 * Renders the About screen: the app name and version, an upgrade check, a support phone link,
 * legal pages, the official social accounts, and hidden debug entries. The bound view fields are
 * filled by AboutActivity_ViewBinding. onCreate calls initViews, which sets text and attaches
 * every click handler, and initViews ends by calling setupTitleBar. Most handlers either open a
 * path through PageRouter or build a RouteRequest for the "/browser" route with a title and url. A
 * long press on the logo creates a LogUploadHelper, which uploads logs while a progress dialog is
 * shown, and cancels the upload if the activity is destroyed first.
 */
package com.vallenix.android.setting.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.upgrade.UpgradeLogic;
import com.vallenix.android.business.upgrade.UpgradeRedDotManager;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.log.file.qingcloud.QingFileClient;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.setting.R;
import com.vallenix.android.uni.ui.profile.ProfileItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.AccountLogic;
import unnamed.AppServices;
import unnamed.AppToast;
import unnamed.AutoEntryHelper;
import unnamed.BroadcastConfig;
import unnamed.Cancelable;
import unnamed.LifecycleHost;
import unnamed.LifecycleWatcher;
import unnamed.LoadingDialog;
import unnamed.LogUploader;
import unnamed.PageRouter;
import unnamed.PhoneCaller;
import unnamed.RouteRequest;
import unnamed.Statistics;
import unnamed.ToastHelper;
import unnamed.UiThreadRunner;

@Route("/about")
public class AboutActivity extends BaseActivity {

    @BindView
    public TextView textVersion;
    @BindView
    public ProfileItem versionCell;
    @BindView
    public ProfileItem inClassTestCell;
    @BindView
    public TextView textPhoneNumber;
    @BindView
    public TextView legalDeclarationLink;
    @BindView
    public TextView userAgreementLink;
    @BindView
    public TextView privacyLink;
    @BindView
    public TextView officialWeixinView;
    @BindView
    public TextView officialWeiboView;
    @BindView
    public ImageView logoImageView;

    public interface InfoProvider {
        String getTitle();

        String getContent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.profile_activity_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        UpgradeRedDotManager.getInstance().markRead(UpgradeLogic.state.getUpgradeInfo());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Wires the whole screen in one pass. Text and version tips set here are computed once per
     * creation, so a new version discovered later is not shown until the activity is recreated.
     */
    public final void initViews() {
        String version = FbAppConfig.getInstance().getVersionName();
        // The title is the app name followed by the formatted version string, for example the app
        // name followed by the about_version text with "3.2.0" inserted.
        textVersion.setText(getString(R.string.app_name) + getString(R.string.about_version, version));
        // 第5次点击版本号时打开审核页面
        AutoEntryHelper entryHelper = new AutoEntryHelper(new AutoEntryHelper.Provider() {

            // The callback receives the clicked view and a count; the route opens only when the
            // view is textVersion and the count is exactly 5, so other counts do nothing.
            @Override
            public void onClick(View view, int count) {
                if ((AboutActivity.this.textVersion == view && count == 5)) {
                    PageRouter.getInstance().openPath(getActivity(),
                            "/moment/article/review");
                }
            }
        });
        textVersion.setOnClickListener(entryHelper::onClick);
        // The cell's description reflects hasNewVersion as it is at creation time, while the click
        // handler below asks again at click time.
        setVersionTip(UpgradeLogic.getInstance().hasNewVersion());
        versionCell.setOnClickListener(v -> {
            Statistics.getInstance().logEvent(getActivity(), "fb_about_version_check");
            // With a pending upgrade, the upgrade service shows its dialog for the stored upgrade
            // info; otherwise only a "no new version" toast appears.
            if (UpgradeLogic.getInstance().hasNewVersion()) {
                AppServices.getInstance().getUpgradeService()
                        .showUpgradeDialog(AboutActivity.this, UpgradeLogic.state.getUpgradeInfo());
            } else {
                AppToast.show(R.string.user_version_no_new_tip);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        inClassTestCell.setOnClickListener((v) -> {
            Statistics.getInstance().logEvent(getActivity(), "fb_my_lecture_test");
            PageRouter.getInstance().openPath(getActivity(), "/device/test");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //电话号码点击拨打客服电话
        final String phoneNumber = getString(R.string.about_content_phone_number);
        // The number comes from a string resource, so changing the support line needs no code
        // change here.
        textPhoneNumber.setOnClickListener((v) -> {
            PhoneCaller.call(AboutActivity.this, phoneNumber);
            Statistics.getInstance().logEvent(getActivity(), "about_service_phone");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //"法律声明"点击打开网页
        legalDeclarationLink.setOnClickListener((v) -> {
            RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
            routerBuilder.path("/browser");
            routerBuilder.param("title", getString(R.string.about_legal_declaration));
            routerBuilder.param("url", "http://static.example/legal-declaration/index.html");
            PageRouter.getInstance().openRoute(getActivity(), routerBuilder.build());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //"用户协议"点击打开网页
        userAgreementLink.setOnClickListener((v) -> {
            RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
            routerBuilder.path("/browser");
            routerBuilder.param("title", getString(R.string.about_user_agreement));
            routerBuilder.param("url", "https://static.example/user-agreement/index.html");
            PageRouter.getInstance().openRoute(getActivity(), routerBuilder.build());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //"隐私政策"点击打开网页
        privacyLink.setOnClickListener((v) -> {
            RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
            routerBuilder.path("/browser");
            routerBuilder.param("title", getString(R.string.about_privacy_link));
            routerBuilder.param("url", "https://static.example/privacy/index.html");
            RouteRequest route = routerBuilder.build();
            PageRouter.getInstance().openRoute(getActivity(), route);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Both account names are read from the app's services on each creation and inserted into
        // fixed Chinese labels; the Weibo label adds an "@" before the name.
        officialWeixinView.setText(String.format("官方微信：%s",
                AppServices.getInstance().getOfficialAccounts().getWeixinAccount()));
        officialWeiboView.setText(String.format("官方微博：@%s",
                AppServices.getInstance().getOfficialAccounts().getWeiboAccount()));
        // 长按 logo 上传日志
        logoImageView.setOnLongClickListener((v) -> {
            new LogUploadHelper(getActivity()).upload();
            return true;
        });
        setupTitleBar();
    }

    /**
     * The right title bar image, which opens "/vallenix/entry", is added only in debug or test
     * builds. In other builds the title bar is left as the layout defines it.
     */
    public final void setupTitleBar() {
        if (FbAppConfig.getInstance().isDebug() || FbAppConfig.getInstance().isTest()) {
            TitleBar titleBar = findViewById(R.id.title_bar);
            titleBar.setRightImage(R.drawable.switch_on_blue);
            titleBar.getRightImgageView().setOnClickListener((v) -> {
                PageRouter.getInstance().openPath(AboutActivity.this, "/vallenix/entry");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Picks between the "new version" and "no new version" strings and shows the chosen one as the
     * version cell's description.
     */
    public final void setVersionTip(boolean hasUpgrade) {
        int idRes = hasUpgrade ? R.string.user_version_new_tip
                : R.string.user_version_no_new_tip;
        String version = getString(idRes);
        versionCell.setDesc(version);
    }

    /**
     * Adds "DIALOG_BUTTON_CLICKED" with this activity as the receiver on top of the actions the
     * base configuration already registers, so broadcasts with that action reach this screen.
     */
    @Override
    public BroadcastConfig createBroadcastConfig() {
        BroadcastConfig dialogHandler = super.createBroadcastConfig();
        dialogHandler.addAction("DIALOG_BUTTON_CLICKED", this);
        return dialogHandler;
    }

    /**
     * Holds the upload handle so that the destroy observer can cancel an upload that is still
     * running. The field is set to null when the upload finishes, which turns the observer into a
     * no-op afterwards.
     */
    public static class LogUploadHelper {
        public Cancelable disposable;
        public FbActivity activity;

        public LogUploadHelper(FbActivity activity) {
            this.activity = activity;
            // The observer is registered at construction, before upload starts, so destroying the
            // activity cancels the upload even if it started only moments before.
            activity.getLifecycle().addObserver(new LifecycleWatcher() {
                @Override
                public void onDestroy(@NonNull LifecycleHost owner) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                }
            });
        }

        /**
         * The upload key is "appName/userId", for example "demo/42" for app name "demo" and user
         * 42. The progress dialog is created before the upload starts, and each callback closes or
         * updates it.
         */
        public void upload() {
            LoadingDialog dialog = activity.getDialogManager().showProgress(activity, "上传日志");
            disposable = LogUploader.upload(String.format("%s/%s",
                    FbAppConfig.getInstance().getAppName(),
                    AccountLogic.getInstance().getUserId()),
                    new QingFileClient.UploadCallback() {
                        @Override
                        public void onFailed(Throwable e) {
                            // Clearing the handle first means a later destroy will not dispose an
                            // upload that has already ended. Dialog and toast work is posted to
                            // the UI thread because these callbacks may run on another thread.
                            disposable = null;
                            UiThreadRunner.getInstance().post(() -> {
                                dialog.dismiss();
                                ToastHelper.show("上传失败 " + e.getMessage());
                            });
                            e.printStackTrace();
                        }

                        @Override
                        public void onSucceed() {
                            disposable = null;
                            UiThreadRunner.getInstance().post(() -> {
                                dialog.dismiss();
                                ToastHelper.show("上传成功");
                            });
                        }

                        @Override
                        public void onProgress(final long total, final long current) {
                            UiThreadRunner.getInstance().post(
                                    () -> dialog.setMessage(String.format("上传进度:%s/%s", current, total)));
                        }
                    });
        }
    }

}
