/*
 * Checks that the server-time call returns a numeric body as a Long, and returns the device clock
 * when the body is a JSON string instead of a number.
 */
package com.vallenix.android.uni.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void serverClockOrDeviceClockWhenNotANumber() throws Exception {
        server.backend().put("/android/time", "1734200000000");
        assertEquals(Long.valueOf(1734200000000L), new ServerTimeApi().syncCall(null));

        server.backend().put("/android/time", "\"soon\"");
        // Read before the call, so a device-clock value taken during the call can only be equal or
        // later.
        long before = System.currentTimeMillis();
        assertTrue(new ServerTimeApi().syncCall(null) >= before);
    }
}
