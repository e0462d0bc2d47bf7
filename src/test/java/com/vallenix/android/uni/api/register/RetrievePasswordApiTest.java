/*
 * Checks that the retrieve-password call hands each server outcome to its own callback. Each
 * callback appends a label to events, so the list shows the outcomes in call order.
 */
package com.vallenix.android.uni.api.register;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.BackendRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    private final List<String> events = new ArrayList<String>();

    private void retrieve(String code) {
        // The size is captured first, and the wait ends only after one new event appears. Each
        // retrieve therefore finishes before the next starts, which keeps the order in events
        // fixed.
        final int before = events.size();
        new RetrievePasswordApi.RetrieveMobilePasswordApi("13800000000", code) {
            @Override
            protected void onAccountNotExist() {
                events.add("not exist");
            }

            @Override
            protected void onVerificationError() {
                events.add("code error");
            }

            @Override
            protected void onVerificationOutdate() {
                events.add("code outdated");
            }

            @Override
            protected void onSuccess(Void result) {
                events.add("sent");
            }
        }.call(null);
        BackendRule.await(() -> events.size() > before);
    }

    @Test
    public void statusesGoToTheirCallbacks() {
        // Two codes for the same phone: 1234 is valid and 9999 is expired.
        server.backend().put("/verifications",
                "[{\"phone\":\"13800000000\",\"code\":\"1234\"},{\"phone\":\"13800000000\",\"code\":\"9999\",\"expired\":true}]");
        // Nothing is seeded for the retrieve path yet, and the expected events show that this
        // first call ends in onAccountNotExist.
        retrieve("1234");
        server.backend().put("/android/users/password/retrieve", "{}");
        retrieve("1234");
        retrieve("9999");
        // 0000 matches no record, which gives the code-error callback.
        retrieve("0000");
        assertEquals("[not exist, sent, code outdated, code error]", events.toString());
        // The second recorded request carries the code entered in the form field verification.
        assertEquals("1234", server.backend().requests().get(1).form().get("verification"));
    }
}
