/*
 * Account settings screen: the avatar with its instruction text, links to the nickname, password,
 * phone, address, logistics and account-deletion pages, and logout. onCreate hides two divider
 * lines, loads the avatar URL on an IO thread and fetches the instruction text. Clicks are routed
 * by AccountActivity_ViewBinding to onClick, which dispatches on view id. The avatar flow runs
 * showAvatarPicker, then either the camera path (permission request, then capturePhoto) or the
 * album path, and both end in clipAvatar. clipAvatar shows the cropped bitmap and forwards it as
 * this activity's result.
 */
package com.vallenix.android.setting.account;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.im.utils.FileUtils;
import com.vallenix.android.module.account.login.LoginUtils;
import com.vallenix.android.module.account.user.data.Instruction;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.setting.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

import unnamed.AccountApis;
import unnamed.AccountLogic;
import unnamed.ActionSheet;
import unnamed.AppHolder;
import unnamed.AvatarLogic;
import unnamed.BaseObserver;
import unnamed.ImageLoadChecker;
import unnamed.ImageLoader;
import unnamed.ImageOptions;
import unnamed.IoScheduler;
import unnamed.MainScheduler;
import unnamed.PageRouter;
import unnamed.PermissionRequester;
import unnamed.RouteRequest;
import unnamed.RxTasks;
import unnamed.Statistics;
import unnamed.ToastHelper;

public class AccountActivity extends BaseActivity {

    @BindView
    public AccountItemLayout destroyAccount;
    @BindView
    public AccountItemLayout accountLogistics;
    @BindView
    public ImageView avatarView;
    @BindView
    public TextView avatarTip;

    /**
     * Content URI string of the file the camera writes into; the capture result callback reads it
     * back to pass to clipAvatar.
     */
    public String photoUri;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    public static void openCameraFor(AccountActivity activity) {
        activity.capturePhoto();
    }

    public void loadAvatar() {
        // The URL is fetched off the main thread and handled on the main thread. The image is
        // drawn only if ImageLoadChecker allows loading into avatarView; otherwise the view is
        // left as it is.
        RxTasks.fromCallable(() -> AvatarLogic.getInstance().getAvatarUrl(false))
                .subscribeOn(IoScheduler.get()).observeOn(MainScheduler.mainThread()).subscribe(new BaseObserver<String>() {
            @Override
            public void onNext(String url) {
                super.onNext(url);
                if (ImageLoadChecker.canLoad(avatarView)) {
                    ImageLoader.with(avatarView).loadUrl(url)
                            .apply(new ImageOptions().circle().placeholder(R.drawable.user_avatar_default))
                            .into(avatarView);
                }
            }
        });
    }

    public final void loadAvatarInstruction() {
        AccountApis.get().getInstruction()
                .subscribe(new ApiObserverNew<BaseRsp<Instruction>>(this) {
                    @Override
                    public void onSuccess(BaseRsp<Instruction> rsp) {
                        // The tip text changes only when the response has data with a non-empty
                        // instruction; otherwise the text from the layout stays.
                        if (rsp.getData() != null
                                && !TextUtils.isEmpty(rsp.getData().avatarInstruction)) {
                            avatarTip.setText(rsp.getData().avatarInstruction);
                        }
                    }
                });
    }

    @OnClick
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch compares the clicked id with a known id; an id matching none does nothing
        // except the tracking call at the end, which runs for every click.
        if (R.id.avatar == v.getId()) {
            showAvatarPicker(v);

        } else if (R.id.account_item_nick == v.getId()) {
            Statistics.getInstance().logEvent(getBaseContext(), "fb_my_modify_username");
            PageRouter.getInstance().openPathForResult(getActivity(), "/account/nick/edit", 313);
        } else if (R.id.account_item_pwd == v.getId()) {
            Statistics.getInstance().logEvent(getBaseContext(), "fb_my_modify_password");
            RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
            routerBuilder.path("/account/login/password/reset");
            routerBuilder.param("isShowSimplePasswordTip", Boolean.FALSE);
            PageRouter.getInstance().openRoute(getActivity(), routerBuilder.build());
        } else if (R.id.account_item_phone_number == v.getId()) {
            PageRouter.getInstance().openPath(getActivity(),
                    "/account/user/verify_account");
        } else if (R.id.account_item_destroy_account == v.getId()) {
            PageRouter.getInstance().openPath(getActivity(), "/account/destroy");
            Statistics.logEventId(40010206L);
        } else if (R.id.account_address == v.getId()) {
            RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
            routerBuilder.path("/user/address/list");
            routerBuilder.param("mode", 1);
            PageRouter.getInstance().openRoute(getActivity(), routerBuilder.build());
            Statistics.getInstance().logEvent(getBaseContext(), "fb_address_mine");
            Statistics.logEventId(40010204L);
        } else if (R.id.cell_account_logistics == v.getId()) {
            Statistics.getInstance().logEvent(getBaseContext(), "fb_my_trace_package");
            PageRouter.getInstance().openPath(AccountActivity.this, "/pay/orders");
            Statistics.logEventId(40010205L);
        } else if (R.id.account_logout == v.getId()) {
            Statistics.getInstance().logEvent(getActivity(), "fb_my_exit");
            AccountLogic.getInstance().logout();
            LoginUtils.onLogout("logout click");
            AccountLogic.getInstance().reset();
            dialogManager.showProgress(getActivity(), null);
            PageRouter.getInstance().openPath(getActivity(), "/login/router");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The divider lines are hidden on the logistics and destroy-account items. These fields
        // are used right after super.onCreate, so they must already be bound by then.
        Statistics.logEventId(40010200L);
        accountLogistics.setBottomLineVisible(false);
        destroyAccount.setBottomLineVisible(false);
        loadAvatar();
        loadAvatarInstruction();
    }

    public final void requestCameraPermission() {
        new PermissionRequester(this).request(Manifest.permission.CAMERA)
                .subscribe(new ApiObserverNew<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean isGranted) {
                        // The camera opens only when the permission is granted; a denial shows a
                        // toast asking the user to enable camera access.
                        if (isGranted) {
                            openCameraFor(AccountActivity.this);
                        } else {
                            ToastHelper.show("请开启相机权限");
                        }
                    }
                });
    }

    public final void showAvatarPicker(View anchor) {
        ActionSheet sheet = new ActionSheet();
        sheet.addItem("拍照");
        sheet.addItem("从相册选择");
        sheet.setCancelText(AppHolder.getApp().getString(R.string.cancel));
        // Index 0 is the first added item (take a photo) and index 1 the second (choose from the
        // album); any other index does nothing.
        sheet.setOnItemClickListener((index, v) -> {
            switch (index) {
                case 0:
                    requestCameraPermission();
                    break;
                case 1:
                    pickFromAlbum();
                    break;
                default:
                    break;
            }
        });
        sheet.show(anchor);
    }

    public final void pickFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getResultLauncher().launch(intent, (result) -> {
            // The picked image's URI is passed on as a string; if the result has no intent or no
            // URI, nothing happens.
            if (result.getData() != null && result.getData().getData() != null) {
                clipAvatar(result.getData().getData().toString());
            }
        });
    }

    public final void capturePhoto() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app on the device can handle image capture, the method does nothing at all.
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            Uri photoUri = null;
            File photoFile = FileUtils.createFile(FileUtils.FileType.IMG);
            if (photoFile != null) {
                // The FileProvider authority is the package name plus ".fileprovider", for example
                // "a.b.fileprovider" for package "a.b". The URI is stored in the field so the
                // result callback can reach it.
                photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                this.photoUri = photoUri.toString();
            }
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // The write grant lets the camera app store the photo in this app's file through the
            // content URI.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            getResultLauncher().launch(captureIntent, (result -> {
                if (result.getResultCode() == RESULT_OK) {
                    clipAvatar(this.photoUri);
                }
            }));
        }
    }

    /**
     * Opens the clip page with the image URI. On RESULT_OK the cropped bitmap from the
     * "clip.avatar" extra is shown as a circle, and the same intent is set as this activity's
     * result so the screen that opened it receives the new avatar.
     */
    public void clipAvatar(String imageUri) {
        RouteRequest.Builder routerBuilder = new RouteRequest.Builder();
        routerBuilder.path("/account/avatar/clip");
        routerBuilder.param("imageUri", imageUri);
        getResultLauncher().launchRoute(AccountActivity.this, routerBuilder.build(), (r) -> {
            if (r.getResultCode() == RESULT_OK) {
                Intent intent = r.getData();
                Bitmap icon = intent.getParcelableExtra("clip.avatar");
                ImageLoader.with(avatarView).loadBitmap(icon)
                        .apply(new ImageOptions().circle().placeholder(R.drawable.user_avatar_default))
                        .into(avatarView);
                setResult(RESULT_OK, intent);
            }
        });
    }
}
