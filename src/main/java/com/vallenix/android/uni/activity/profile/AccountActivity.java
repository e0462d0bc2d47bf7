/*
 * Account management screen. It fetches the avatar URL through an observable and draws it into
 * avatarView. One click handler routes each account row to its page, recording statistics events
 * and trace ids along the way. Changing the avatar requests phone-state, storage and camera
 * permissions, offers camera or gallery, and sends the picture to a clip screen. The clipped
 * bitmap is shown and also returned to the caller. Request codes 100, 200 and 300 tie each started
 * activity to its branch in onActivityResult, and imagePath carries the camera file from launch to
 * result.
 */
package com.vallenix.android.uni.activity.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.im.timchat.utils.FileUtil;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.profile.widget.AccountItemLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.aeb;
import unnamed.ActionSheet;
import unnamed.AvatarManager;
import unnamed.UserLogic;
import unnamed.ApiObserver;
import unnamed.ObservableFactory;
import unnamed.Page;
import unnamed.Router;
import unnamed.AddressUtils;
import unnamed.StatisticsTracker;
import unnamed.ActivityUtils;
import unnamed.TraceUtils;
import unnamed.ViewUtils;
import unnamed.ArrayUtils;
import unnamed.eft;
import unnamed.vq;
import unnamed.vr;
import unnamed.vv;

/**
 * 账户管理。
 */
public class AccountActivity extends BaseActivity {

    @BindView
    ImageView avatarView;

    @BindView
    AccountItemLayout accountLogistics;
    @BindView
    AccountItemLayout destroyAccount;

    private String imagePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceUtils.trace(40010200L);
        accountLogistics.setIndicatorVisible(false);
        destroyAccount.setIndicatorVisible(false);
        loadAvatar();
    }

    /**
     * Drawing is skipped when ViewUtils reports avatarView as invalid; default_user_icon is set on
     * the image request.
     */
    private void loadAvatar() {
        ObservableFactory.create(AccountActivity::fetchAvatarUrl).observeOn(eft.a())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onNext(String avatarUrl) {
                        super.onNext(avatarUrl);
                        if (ViewUtils.isValid(avatarView)) {
                            vv.a(avatarView).a(avatarUrl)
                                    .a(((aeb) new aeb().l()).a(R.drawable.default_user_icon))
                                    .a(avatarView);
                        }
                    }
                });
    }

    private static String fetchAvatarUrl() throws Exception {
        return AvatarManager.getInstance().getAvatarUrl(false);
    }

    /**
     * Rows not listed in the switch do nothing. The nick editor opens with request code 4, and the
     * other routes open with no request code.
     */
    @OnClick
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.address:
                StatisticsTracker.getInstance().track(getBaseContext(), "fb_address_mine");
                AddressUtils.openAddressList(getActivity());
                TraceUtils.trace(40010204L);
                break;
            case R.id.trace_package:
                StatisticsTracker.getInstance().track(getBaseContext(), "fb_my_trace_package");
                ActivityUtils.toTracePackage(getActivity());
                TraceUtils.trace(40010205L);
                break;
            case R.id.change_password:
                StatisticsTracker.getInstance().track(getBaseContext(), "fb_my_modify_password");
                Router.getInstance().open(getActivity(), new Page.Builder()
                        .uri("/account/login/password/reset")
                        .param("isShowSimplePasswordTip", false).build());
                break;
            case R.id.change_nick:
                StatisticsTracker.getInstance().track(getBaseContext(), "fb_my_modify_username");
                Router.getInstance().open(getActivity(), "/account/nick/edit", 4);
                break;
            case R.id.verify_student:
                Router.getInstance().open(getActivity(), "/account/user/verify_account");
                break;
            // Order: log out, clear local user data, notify loginHelper, then open the login
            // route.
            case R.id.logout:
                StatisticsTracker.getInstance().track(getActivity(), "fb_my_exit");
                UserLogic.getInstance().logout();
                UserLogic.getInstance().clearData();
                loginHelper.onLogout(getActivity(), null);
                Router.getInstance().open(getActivity(), "/login/router");
                break;
            case R.id.avatar:
                // The option sheet is shown without waiting for the permission answer; a denial
                // arrives later in onRequestPermissionsResult.
                requestRequiredPermissions();
                showAvatarOptions(v);
                break;
            case R.id.destroy_account:
                Router.getInstance().open(getActivity(), "/account/destroy");
                TraceUtils.trace(40010206L);
                break;
        }
    }

    /**
     * Before API 23 nothing is requested. From API 23, each of phone state, storage write and
     * camera that is not yet granted is collected, and all are requested together under code 0.
     * For example, if only the camera is missing, the request holds just CAMERA.
     */
    private void requestRequiredPermissions() {
        final List<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPhoneStatePermission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_PHONE_STATE);
            }

            int hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            int hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.CAMERA);
            }

            if (permissionList.size() > 0) {
                requestPermissions(
                        permissionList.toArray(new String[permissionList.size()]),
                        0
                );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, which Android delivers when the request is interrupted, go to the base
        // class. For code 0 only the first result is checked, and a denial shows a tip toast and
        // finishes this screen.
        if (ArrayUtils.isEmpty(grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        if (requestCode == 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // alert
                Toast.makeText(this, getString(R.string.tip_should_grant_required_permissions), Toast.LENGTH_SHORT).show();
                // cancel activity
                finish();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Item order matters: index 0 takes a photo and index 1 picks from the gallery, matching
     * onAvatarOptionSelected.
     */
    private void showAvatarOptions(View anchor) {
        new ActionSheet().addItem("拍照").addItem("从相册选择").setCancelText(vr.a().getString(R.string.action_cancel))
                .setOnItemClickListener(this::onAvatarOptionSelected).show(anchor);
    }

    private void onAvatarOptionSelected(int index, ActionSheet.Item option) {
        switch (index) {
            case 0:
                takePhoto();
                break;
            case 1:
                pickPhoto();
                break;
        }
    }

    /**
     * Runs only when some app resolves the capture intent. The created file's absolute path is
     * stored in imagePath for the result, and only when the file was created.
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            File photoFile = FileUtil.createFile(FileUtil.FileType.IMG);
            Uri photoUri = null;
            if (photoFile != null) {
                photoUri = vq.a(photoFile);
                imagePath = photoFile.getAbsolutePath();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 100);
        }
    }

    private void pickPhoto() {
        Intent intent;
        // Below API 19 a generic image content request is used; from API 19 the gallery is picked
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored and leave the avatar unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera result: the photo was written to imagePath, so the clip screen opens on that
            // path with code 300.
            case 100:
                if (imagePath != null) {
                    ActivityUtils.toClipImage(getActivity(), imagePath, 300);
                }
                break;
            // Gallery result: a missing intent or uri ends handling here; otherwise the uri
            // becomes a file path for the clip screen.
            case 200:
                if (data == null || data.getData() == null) {
                    return;
                }
                // 处理图片会用到原图，所以把uri转换成图片文件的地址
                String originalImagePath = vq.a(data.getData()).getPath();
                // 截取图片
                ActivityUtils.toClipImage(getActivity(), originalImagePath, 300);
                break;
            // Clip result: the bitmap in the "clip.avatar" extra is drawn into avatarView, and the
            // same intent is set as this activity's result.
            case 300:
                Bitmap head = data.getParcelableExtra("clip.avatar");
                vv.a(avatarView).a(head)
                .a(((aeb) new aeb().l()).a(R.drawable.default_user_icon))
                .a(avatarView);
                // 头像作为result的extra返回
                setResult(RESULT_OK, data);
                break;
        }
    }

}
