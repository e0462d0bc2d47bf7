/*
 * A Robolectric test that reportStatistics posts to /logcollector/liveinfo. The form field data
 * holds a JSON clientMessage, and the test checks its basic information and message information
 * against the arguments.
 */
package com.vallenix.android.module.video.api;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoStatisticsApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void aLiveRoomRecordReachesTheLogCollector() {
        server.backend().put("/logcollector/liveinfo", "{}");

        VideoStatisticsApi.reportStatistics(2, 501L, "keynote.pdf", "http://127.0.0.1:1/keynote.pdf");

        // Waits until the backend records a request rather than assuming it is sent before the
        // call returns.
        BackendRule.await(() -> !server.backend().requests().isEmpty());
        Backend.Request request = server.backend().requests().get(0);
        assertEquals("/logcollector/liveinfo", request.path);
        // The payload travels as JSON inside the form field data, not as the request body itself.
        JsonObject message = JsonParser.parseString(request.form().get("data")).getAsJsonObject()
                .getAsJsonObject("clientMessage");
        // messageType 3 and deviceType 2 are set by the report although neither is passed in.
        assertEquals(3, message.get("messageType").getAsInt());
        assertEquals(2, message.getAsJsonObject("clientBasicInfo").get("deviceType").getAsInt());
        JsonObject info = message.getAsJsonObject("clientMessageInfo");
        assertEquals(501L, info.get("roomId").getAsLong());
        assertEquals("keynote.pdf", info.get("dataName").getAsString());
        // dataType echoes the first argument, 2.
        assertEquals(2, info.get("dataType").getAsInt());
        // storageIpAddr is only the host of the given URL, without port or path.
        assertEquals("127.0.0.1", info.get("storageIpAddr").getAsString());
        assertEquals(-1, info.get("statusCode").getAsInt());
    }
}
