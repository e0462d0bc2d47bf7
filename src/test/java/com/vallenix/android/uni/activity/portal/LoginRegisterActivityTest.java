/*
 * Drives the first-launch path from the welcome screen, through the privacy dialog, to the
 * login-or-register chooser, and then checks the chooser's two buttons and the logo's long press.
 * Each step idles the main looper so that posted work, such as showing the dialog or finishing the
 * welcome screen, has run before the next assertion.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.register.RegisterMobileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.PrefStore;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterActivityTest {

    @Test
    public void launchScreenEndsOnTheChooser() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The privacy dialog is shown from posted work, so the looper is idled before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), next.getComponent().getClassName());
        // Agreeing alone does not finish the welcome screen, as WelcomeActivityTest checks. It is
        // finishing only after the chooser has been created from the captured intent and the
        // looper idled.
        Robolectric.buildActivity(LoginRegisterActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void buttonsOpenLoginAndRegisterAndTheLogoCopiesTheDeviceId() {
        PrefStore.set("module.account", "key_user_privacy_dialog_agreed", true);
        LoginRegisterActivity activity = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();

        activity.findViewById(R.id.text_login).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.text_register).performClick();
        assertEquals(RegisterMobileActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A long press on the logo puts the device id from DeviceConfig on the clipboard as the
        // first item of the primary clip.
        activity.findViewById(R.id.logo).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(DeviceConfig.getInstance().getDeviceId(),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
