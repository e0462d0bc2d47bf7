/*
 * Tests the two-screen password retrieval flow against the BackendRule test backend. The seed
 * helper stores one verification record for the phone, with code 1234 expired or not, plus ok
 * answers for the retrieve and reset paths. In the first test, the code screen's
 * started-for-result Intent is caught and fed straight into newPassword, so the reset screen gets
 * exactly what the code screen produced. The second test opens the reset screen directly with an
 * expired code and checks that it cancels back with the outdated-code toast.
 */
package com.vallenix.android.uni.activity.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.portal.LoginActivity;
import com.vallenix.android.uni.ui.input.RichInputCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Password retrieval: the code screen, then the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private void seed(boolean expired) {
        // The expired flag is spliced in as a bare JSON boolean, so either value keeps the
        // document valid.
        server.backend().put("/verifications",
                "[{\"phone\":\"13800000000\",\"code\":\"1234\",\"expired\":" + expired + "}]");
        server.backend().put("/android/users/password/retrieve", "\"ok\"");
        server.backend().put("/android/users/password/reset", "\"ok\"");
    }

    @Test
    public void goodCodeOpensTheResetScreenWhichSetsThePasswordAndOpensLogin() {
        seed(false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetrieveMobileVerifyActivity.class)
                .putExtra("phone_number", "13800000000");
        RetrieveMobileVerifyActivity verify = Robolectric.buildActivity(RetrieveMobileVerifyActivity.class, intent).setup().get();
        ((RichInputCell) verify.findViewById(R.id.input_verification)).getInputView().setText("1234");
        verify.findViewById(R.id.checked_right_view).performClick();
        // The wait uses peek so the Intent stays queued. The next line's get can still take it,
        // whereas a get inside the poll would consume it.
        BackendRule.await(() -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        Intent reset = shadowOf(verify).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // The code typed on the first screen travels to the reset screen as this extra; the reset
        // request is built from it.
        assertEquals("1234", reset.getStringExtra("verification_code"));

        // Reuses the exact Intent the code screen built, so the phone number and code extras come
        // from the real flow.
        ResetPasswordActivity activity = newPassword(reset);
        BackendRule.await(() -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(activity.getString(R.string.tip_reset_password_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void expiredCodeReturnsToTheCodeScreen() {
        seed(true);
        Intent reset = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
                .putExtra("phone_number", "13800000000").putExtra("verification_code", "1234");
        ResetPasswordActivity activity = newPassword(reset);
        BackendRule.await(() -> activity.isFinishing());

        // Finishing with RESULT_CANCELED is how the reset screen hands back to the code screen
        // that started it for a result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(activity.getString(R.string.tip_veri_code_outdate), ShadowToast.getTextOfLatestToast());
        // The reset call is the first recorded request, because this test opens the reset screen
        // directly and no retrieve call comes before it.
        assertTrue(server.backend().requests().get(0).path.endsWith("/users/password/reset"));
    }

    /**
     * Types the same value into both password fields so the two match, then taps finish. The
     * caller must await the outcome, as the work continues after the click.
     */
    private ResetPasswordActivity newPassword(Intent intent) {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
        ((RichInputCell) activity.findViewById(R.id.input_password)).getInputView().setText("newpass1");
        ((RichInputCell) activity.findViewById(R.id.input_password_confirm)).getInputView().setText("newpass1");
        activity.findViewById(R.id.text_finish).performClick();
        return activity;
    }
}
