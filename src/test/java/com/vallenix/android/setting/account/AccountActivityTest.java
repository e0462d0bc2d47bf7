/*
 * Checks the account settings screen: where each row leads, the camera intent it builds, and
 * logout. start() builds the activity and idles the main looper, and click() taps a view, idles,
 * and returns the next started intent. The avatar tip comes from a stubbed instruction path.
 * Logout needs a saved user and stored password first, so the test can see both cleared.
 */
package com.vallenix.android.setting.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.activity.portal.LoginRegisterActivity;
import com.vallenix.android.uni.activity.profile.LogisticsListActivity;
import com.vallenix.android.uni.activity.profile.NickEditActivity;
import com.vallenix.android.setting.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.feature.address.activity.AddressListActivity;
import com.vallenix.android.uni.logic.UserLogic;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Idles so work posted during creation has run before the test looks at the screen.
     */
    private AccountActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class);
        AccountActivity activity = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only the
     * activity started by this click, or null if none was.
     */
    private Intent click(AccountActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirRoutes() {
        server.backend().put("/android/accounts/instruction", "{\"code\":1,\"data\":{\"avatarInstruction\":\"请上传本人照片\"}}");
        AccountActivity activity = start();
        // The tip arrives asynchronously, so the test polls for the stubbed text before going on.
        BackendRule.await(() -> "请上传本人照片".equals(((TextView) activity.findViewById(R.id.avatar_tip)).getText().toString()));
        assertEquals("昵称", ((AccountItemLayout) activity.findViewById(R.id.account_item_nick)).titleView.getText().toString());

        // The nick row is read from the for-result queue to check its request code.
        activity.findViewById(R.id.account_item_nick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult nick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NickEditActivity.class.getName(), nick.intent.getComponent().getClassName());
        assertEquals(313, nick.requestCode);

        Intent password = click(activity, R.id.account_item_pwd);
        assertEquals(PasswordResetActivity.class.getName(), password.getComponent().getClassName());
        // The default of true makes the assertion fail unless the extra is present and false.
        assertFalse(password.getBooleanExtra("isShowSimplePasswordTip", true));

        assertEquals(VerifyAccountActivity.class.getName(), click(activity, R.id.account_item_phone_number).getComponent().getClassName());
        assertEquals(AccountDestroyActivity.class.getName(), click(activity, R.id.account_item_destroy_account).getComponent().getClassName());
        Intent address = click(activity, R.id.account_address);
        assertEquals(AddressListActivity.class.getName(), address.getComponent().getClassName());
        // The default of 0 makes the assertion fail unless mode is present and set to 1.
        assertEquals(1, address.getIntExtra("mode", 0));
        assertEquals(LogisticsListActivity.class.getName(), click(activity, R.id.cell_account_logistics).getComponent().getClassName());
    }

    @Test
    public void theCameraGetsAPlaceItMayWriteThePhotoTo() {
        // Grants the camera permission up front, so requestCameraPermission can go on without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ComponentName camera = new ComponentName("camera", "camera.Capture");
        // Registers a fake activity with an image-capture filter in the default category, so a
        // capture intent has an activity to resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);
        AccountActivity activity = start();

        activity.requestCameraPermission();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shot = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo target is a content URI, and the write-grant flag lets the camera write the
        // photo there.
        assertEquals("content", ((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        assertTrue((shot.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLoginRouter() {
        // Saves a logged-in user and a stored password, so the test can check that logout clears
        // both.
        UserLogic.getInstance().saveLoginUser(new com.google.gson.Gson().fromJson("{\"id\":7}", User.class));
        com.vallenix.truman.datasource.PrefStore.getInstance().setUserPassword("encrypted");
        AccountActivity activity = start();

        Intent next = click(activity, R.id.account_logout);

        // Logout opens the login screen, ends the session and empties the stored password.
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserLogic.getInstance().isUserLogin());
        assertTrue(android.text.TextUtils.isEmpty(com.vallenix.truman.datasource.PrefStore.getInstance().getUserPassword()));
        // A dialog is still showing after logout; the test only checks that it is showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
