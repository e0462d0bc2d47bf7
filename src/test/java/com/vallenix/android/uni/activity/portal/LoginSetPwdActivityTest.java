/*
 * Checks that setting a password for the account passed in the "account" extra keeps submit
 * disabled below six characters, posts the password to the stubbed password endpoint, and opens
 * the home screen once the activity finishes. The backend rule records each request, so the form
 * field that was sent can be inspected afterwards.
 */
package com.vallenix.android.uni.activity.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.ui.input.RichInputCell;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginSetPwdActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void passwordIsSentEncryptedThenHome() {
        server.backend().put("/android/users/password", "\"ok\"");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSetPwdActivity.class)
                .putExtra("account", "13800000000");
        LoginSetPwdActivity activity = Robolectric.buildActivity(LoginSetPwdActivity.class, intent).setup().get();
        ((RichInputCell) activity.findViewById(R.id.login_set_pwd)).getInputView().setText("12345");
        // Five characters leave submit disabled; the next step uses six, the shortest length this
        // test submits.
        assertFalse(activity.findViewById(R.id.login_set_pwd_submit).isEnabled());
        ((RichInputCell) activity.findViewById(R.id.login_set_pwd)).getInputView().setText("123456");
        activity.findViewById(R.id.login_set_pwd_submit).performClick();

        BackendRule.await(() -> activity.isFinishing());
        String sent = server.backend().requests().get(0).form().get("password");
        // The typed value "123456" is six characters, so a form field longer than 100 characters
        // shows it was transformed before sending rather than sent as typed.
        assertTrue(sent.length() > 100);
        assertEquals(UniHomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
