/*
 * Hosts a study room reached by two routes that differ only in an optional trailing playback
 * segment. onCreate sets up RoomHelper from the route values, takes its view model and pushes the
 * lesson, lecture and replay-version ids into it, then asks for RoomHelper's permissions. Only
 * after they are granted does it attach the room fragment and call load. showRoomFragment reuses
 * the fragment by tag or creates and adds it, and switchFragment then hides every other visible
 * fragment and shows the target. A refusal instead opens a non-cancelable dialog whose positive
 * action goes to PermissionDialogListener.
 */
package com.vallenix.android.module.zixi.gridroom;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.zixi.R;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.FragmentTransactions;
import unnamed.PermissionDialogListener;
import unnamed.PermissionHelper;
import unnamed.ResultCallback;
import unnamed.RoomHelper;
import unnamed.StatusBarUtils;

/**
 * On the first pattern the playback path variable is not filled, so it stays null.
 */
@Route({"/zixi/room/{zixiId}/{lessonId}", "/zixi/room/{zixiId}/{lessonId}/{playback}"})
public class RoomWrapperActivity extends BaseActivity {

  @RequestParam
  public int type;
  @RequestParam
  public long userLectureId;
  @PathVariable
  public long zixiId;
  @PathVariable
  public String playback;
  @PathVariable
  public long lessonId;
  @RequestParam
  public String kePrefix;
  @RequestParam
  public long episodeId;
  @RequestParam
  public long bizId;
  @RequestParam
  public int bizType;
  @RequestParam
  public int replayDataVersion;
  @Nullable
  public RoomHelper roomHelper;
  @Nullable
  public RoomViewModel viewModel;
  // Holds the same callback that is handed to PermissionHelper.request, so getPermissionResult
  // returns exactly the instance the request will report to.
  @Nullable
  public ResultCallback<Boolean> permissionResult;
  public Fragment currentFragment;

  @Nullable
  public static ResultCallback<Boolean> getPermissionResult(@NonNull RoomWrapperActivity instance) {
    return instance.permissionResult;
  }

  @Override
  public int getLayoutId() {
    // No layout resource is inflated, because the room fragment is added straight into
    // android.R.id.content.
    return 0;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // setup runs before getInstance so the instance sees this type and mode; the constant-first
    // equals gives false when playback is null, as on the shorter route.
    RoomHelper.setup(this, type, "playback".equals(playback));
    roomHelper = RoomHelper.getInstance(this);
    viewModel = roomHelper.getViewModel(this);
    viewModel.bindActivity(this);
    viewModel.setLessonId(lessonId);
    viewModel.setUserLectureId(userLectureId);
    viewModel.setReplayDataVersion(replayDataVersion);
    // The fragment and the load wait for a granted result, so without the permissions nothing is
    // attached or fetched.
    requestPermission(this, () -> {
      showRoomFragment();
      viewModel.load(kePrefix, episodeId, bizId, bizType);
    });
  }

  public final void requestPermission(FbActivity activity, Runnable onSuccess) {
    PermissionHelper helper = new PermissionHelper(activity);
    permissionResult = result -> {
      if (result) {
        onSuccess.run();
      } else {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTheme(activity.getDialogTheme());
        builder.setMessage(RoomHelper.getInstance(this).getPermissionTip());
        // Not cancelable, so the user must pick the exit button or the positive listener instead
        // of dismissing the dialog.
        builder.setCancelable(false);
        builder.setTitle("申请权限");
        builder.setNegativeText("退出");
        builder.setPositiveListener(new PermissionDialogListener(this, helper, activity));
        builder.create().show();
      }
    };
    helper.withPermissions(RoomHelper.getInstance(this).getPermissions())
        .request(permissionResult);
  }

  public final void showRoomFragment() {
    // Looking up by tag finds a fragment the manager already holds, for example after the activity
    // is recreated, so a second copy is not added.
    Fragment playerFragment = getSupportFragmentManager()
        .findFragmentByTag(roomHelper.getFragmentTag());
    if (playerFragment == null) {
      playerFragment = roomHelper.createFragment(this, zixiId, userLectureId);
      FragmentTransactions.add(getSupportFragmentManager(), playerFragment, android.R.id.content,
          R.anim.activity_in, false);
    }
    // Set only once, so the first switch to this fragment counts as switching to the current one
    // and takes the fade_in branch.
    if (currentFragment == null) {
      currentFragment = playerFragment;
    }
    switchFragment(playerFragment);

    StatusBarUtils.setImmersive(getWindow());
  }

  public final void switchFragment(Fragment targetFragment) {
    int targetFragmentAnim;
    int otherFragmentAnim;
    // When the target is the current fragment it fades in and others leave with activity_out; for
    // any other target it enters with activity_in and others fade out.
    if (targetFragment == currentFragment) {
      targetFragmentAnim = android.R.anim.fade_in;
      otherFragmentAnim = R.anim.activity_out;
    } else {
      targetFragmentAnim = R.anim.activity_in;
      otherFragmentAnim = android.R.anim.fade_out;
    }
    List<Fragment> fragments = getSupportFragmentManager().getFragments();
    for (Fragment fragment : fragments) {
      if (fragment != targetFragment && fragment.isVisible()) {
        FragmentTransactions.hide(getSupportFragmentManager(), fragment, otherFragmentAnim);
      }
    }
    FragmentTransactions.show(getSupportFragmentManager(), targetFragment, targetFragmentAnim);
    final View decorView = findViewById(android.R.id.content);
    // Posted so insets are requested again after the show transaction, letting the shown fragment
    // apply window insets; API 20 and above use requestApplyInsets, older versions
    // requestFitSystemWindows.
    decorView.post(() -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
        decorView.requestApplyInsets();
      } else {
        decorView.requestFitSystemWindows();
      }
    });
  }

}
