/*
 * Drives the registration code-check screen against the test backend that BackendRule provides.
 * The enter helper seeds three things: a verification record, an answer for the code check and a
 * registered user. It then opens the screen with a phone number and password, types a code and
 * taps confirm. With the right code, the new user is logged in and the home screen is started.
 * With a wrong one, the code-error toast appears, the field is emptied and no user is set.
 */
package com.vallenix.android.uni.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.portal.UniHomeActivity;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.input.RichInputCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterMobileVerifyActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private RegisterMobileVerifyActivity enter(String code) {
        // Logs out first so the shared UserLogic singleton holds no user from an earlier test,
        // which the null assertion in the wrong-code test depends on.
        UserLogic.getInstance().logout();
        // Only code 1234 is recorded for this phone, and it is not expired, so 1234 passes and
        // 9999 does not.
        server.backend().put("/verifications", "[{\"phone\":\"13900000000\",\"code\":\"1234\",\"expired\":false}]");
        server.backend().put("/android/users/verification/check", "\"ok\"");
        server.backend().put("/android/users/register", "{\"id\":8,\"nickname\":\"新用户\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterMobileVerifyActivity.class)
                .putExtra("phone_number", "13900000000").putExtra("password", "secret1");
        RegisterMobileVerifyActivity activity = Robolectric.buildActivity(RegisterMobileVerifyActivity.class, intent).setup().get();
        ((RichInputCell) activity.findViewById(R.id.input_verification)).getInputView().setText(code);
        // The click only starts the network work, so callers must wait with BackendRule.await
        // before asserting anything.
        activity.findViewById(R.id.checked_right_view).performClick();
        return activity;
    }

    @Test
    public void goodCodeCreatesTheAccountAndGoesHome() {
        RegisterMobileVerifyActivity activity = enter("1234");
        // Waits for the screen to finish itself, which on success comes after registration, so the
        // assertions below see the final state.
        BackendRule.await(() -> activity.isFinishing());

        assertEquals(8, UserLogic.getInstance().getLoginUser().getId());
        assertEquals(UniHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The register call is the second request the backend records, so it ran after one earlier
        // request in the flow.
        assertEquals("/android/users/register", server.backend().requests().get(1).path);
    }

    @Test
    public void wrongCodeIsToldAndCleared() {
        RegisterMobileVerifyActivity activity = enter("9999");
        // Waits for the error toast rather than for finishing, because a wrong code leaves the
        // screen open.
        BackendRule.await(() -> activity.getString(R.string.tip_veri_code_error).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("", ((RichInputCell) activity.findViewById(R.id.input_verification)).getInputText());
        assertFalse(activity.isFinishing());
        assertNull(UserLogic.getInstance().getLoginUser());
    }
}
