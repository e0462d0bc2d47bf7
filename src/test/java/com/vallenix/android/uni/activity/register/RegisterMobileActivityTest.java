/*
 * Runs the first registration step in Robolectric against a stubbed backend. fill() builds
 * RegisterMobileActivity, types a phone and a password and clicks the checked view; with a valid
 * number, the tests press the dialog that then shows. A number the phones lookup does not find
 * gets a register code sent and moves to RegisterMobileVerifyActivity with the phone and password.
 * A number the lookup finds gives the conflict toast and no next screen. A malformed number gives
 * the illegal toast without any request.
 */
package com.vallenix.android.uni.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vallenix.android.BackendRule;
import backend.Backend;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.input.RichInputCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterMobileActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Each call builds a new activity, so the second test's second fill runs on a separate screen
     * and gets no confirm dialog.
     */
    private RegisterMobileActivity fill(String phone, String password) {
        RegisterMobileActivity activity = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        ((RichInputCell) activity.findViewById(R.id.input_mobile)).getInputView().setText(phone);
        ((RichInputCell) activity.findViewById(R.id.input_password)).getInputView().setText(password);
        activity.findViewById(R.id.checked_right_view).performClick();
        return activity;
    }

    @Test
    public void freeNumberGetsACodeAndGoesToTheCodeStep() {
        // The phones lookup is left unstubbed here, which makes the number count as free.
        server.backend().put("/android/users/verification", "\"sent\"");
        RegisterMobileActivity activity = fill("13900000000", "secret1");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();

        BackendRule.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterMobileVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000000", next.getStringExtra("phone_number"));
        assertEquals("secret1", next.getStringExtra("password"));
        // Request 0 is the phone lookup, so the code send is the second recorded request.
        Backend.Request send = server.backend().requests().get(1);
        assertEquals("/android/users/verification", send.path);
        assertEquals("register", send.form().get("type"));
        assertTrue(send.form().get("info").length() > 100);
    }

    @Test
    public void takenNumberIsToldAndABadOneNeverSent() {
        // Any stored body for this number makes it count as taken.
        server.backend().put("/android/users/phones/13900000000", "{}");
        RegisterMobileActivity activity = fill("13900000000", "secret1");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The toast comes after an asynchronous lookup, so the test waits for it.
        BackendRule.await(() -> activity.getString(R.string.tip_mobile_conflict).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        fill("12345", "secret1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.tip_mobile_illegal), ShadowToast.getTextOfLatestToast());
        // Only the earlier lookup was recorded, so "12345" is rejected before any request is sent.
        assertEquals(1, server.backend().requests().size());
    }
}
