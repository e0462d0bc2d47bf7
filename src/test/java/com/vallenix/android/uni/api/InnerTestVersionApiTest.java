/*
 * Checks that the beta-version lookup sends the shortcut and the API key as form fields in its
 * first request, and that an empty JSON object still yields a non-null result.
 */
package com.vallenix.android.uni.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.vallenix.android.BackendRule;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InnerTestVersionApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void betaCheckGoesThroughTheDeviceProxyToThisMachine() throws Exception {
        server.backend().put("/apiv1/app/getAppKeyByShortcut", "{}");

        // The trailing braces create an anonymous subclass with no overrides, and syncCall runs it
        // on the test thread.
        assertNotNull(new InnerTestVersionApi("sikao") {
        }.syncCall(null));

        Backend.Request request = server.backend().requests().get(0);
        assertEquals("sikao", request.form().get("shortcut"));
        assertEquals("YOUR_API_KEY", request.form().get("_api_key"));
    }
}
