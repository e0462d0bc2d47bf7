/*
 * Tests the login call against a backend loaded from the accounts fixture. A phone-and-password
 * login returns the fixture user, records the phone in its form and leaves the session cookies in
 * the shared FbCookieStore. With the backend stopped, the runtime's DNS flag stays on after the
 * first failure and is off after the second.
 */
package com.vallenix.android.uni.api.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.data.User;

import java.util.HashSet;
import java.util.Set;

import org.apache.http.cookie.Cookie;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Rule
    public BackendRule server = new BackendRule("/backend/accounts.json");

    @Test
    public void passwordLoginReturnsUserAndKeepsCookies() throws Exception {
        User user = new LoginApi(RegUtils.AccountType.PHONE, "13800000000", "secret1").syncCall(null);

        assertEquals(7, user.getId());
        assertEquals("小王", user.getNickname());
        Set<String> names = new HashSet<String>();
        for (Cookie cookie : FbCookieStore.getInstance().getCookies()) {
            names.add(cookie.getName());
        }
        // containsAll lets extra cookies pass, while each of the four named cookies must be
        // present.
        assertTrue(names.containsAll(java.util.Arrays.asList("sid", "sess", "userid", "persistent")));
        assertEquals("13800000000", server.backend().requests().get(0).form().get("phone"));
    }

    @Test
    public void fromTheSecondFailureDnsIsSwitchedOff() {
        // With the backend stopped, every login below fails and reaches onFailed.
        server.backend().stop();
        final int[] failures = {0};
        // Two rounds trace the flag: after failure 1, i is 0 and DNS must be on; after failure 2,
        // i is 1 and it must be off.
        for (int i = 0; i < 2; i++) {
            new LoginApi(RegUtils.AccountType.PHONE, "13800000000", "secret1") {
                @Override
                protected void onFailed(ApiException e) {
                    super.onFailed(e);
                    failures[0]++;
                }
            }.call(null);
            // A final copy is needed because the lambda cannot capture the changing loop variable.
            final int expected = i + 1;
            // Waits until this round's failure has been counted before the DNS flag is read.
            BackendRule.await(() -> failures[0] == expected);
            assertEquals(i == 0, ((UniRuntime) UniRuntime.getInstance()).isDnsEnable());
        }
        assertFalse(((UniRuntime) UniRuntime.getInstance()).isDnsEnable());
    }
}
