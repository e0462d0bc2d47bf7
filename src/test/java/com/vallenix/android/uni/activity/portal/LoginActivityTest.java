/*
 * Drives the login screen against accounts served from /backend/accounts.json. login logs out any
 * stored user, builds the activity, types into the account and password cells and taps the login
 * button. input reaches the EditText inside a RichInputCell. The tests cover a good login that
 * stores the user and the sid cookie and opens home, a wrong password, an empty field caught
 * before any request, and the forgot-password link carrying the typed number.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.register.RetrieveMobileVerifyActivity;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.input.RichInputCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public BackendRule server = new BackendRule("/backend/accounts.json");

    private LoginActivity login(String account, String password) {
        // Logging out first keeps a user saved by an earlier test from affecting the screen or
        // what getLoginUser returns.
        UserLogic.getInstance().logout();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(activity, R.id.input_account).setText(account);
        input(activity, R.id.input_password).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    private static EditText input(LoginActivity activity, int id) {
        return ((RichInputCell) activity.findViewById(id)).getInputView();
    }

    @Test
    public void goodAccountIsKeptAndGoesHome() {
        LoginActivity activity = login("13800000000", "secret1");
        // The activity finishes once the login succeeds, so the test waits for that.
        BackendRule.await(() -> activity.isFinishing());

        assertEquals(7, UserLogic.getInstance().getLoginUser().getId());
        // After login the cookie store must hold a cookie named sid.
        assertTrue(FbCookieStore.getInstance().getCookies().stream().anyMatch(c -> c.getName().equals("sid")));
        assertEquals(UniHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsToldAndTheFormStays() {
        LoginActivity activity = login("13800000000", "wrong");
        // Waiting for a toast covers the round trip to the backend and back.
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.tip_login_password_error), ShadowToast.getTextOfLatestToast());
        // The password field is cleared, the screen stays open and no user is saved.
        assertEquals("", input(activity, R.id.input_password).getText().toString());
        assertFalse(activity.isFinishing());
        assertNull(UserLogic.getInstance().getLoginUser());
    }

    @Test
    public void emptyFieldIsCheckedBeforeSending() {
        LoginActivity activity = login("13800000000", "");
        // Idling flushes the toast. Zero recorded requests shows that the empty password was
        // rejected before anything was sent.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.tip_login_input_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.backend().requests().size());
    }

    @Test
    public void forgotPasswordOpensTheRetrievalForTheTypedAccount() {
        // The activity is built directly, with no login, because only the typed account matters
        // here.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(activity, R.id.input_account).setText("13800000000");

        activity.findViewById(R.id.text_forget_password).performClick();

        // The number typed into the account cell travels as the phone_number extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RetrieveMobileVerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000000", next.getStringExtra("phone_number"));
    }
}
