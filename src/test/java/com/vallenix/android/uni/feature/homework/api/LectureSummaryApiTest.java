/*
 * Loads one page of the student's lecture summaries with LectureSummaryApi and checks both the
 * parsed page and the query the request sent.
 */
package com.vallenix.android.uni.feature.homework.api;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.BackendRule;

import backend.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first step of the homework list: the student's lectures, one page of up to 200.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureSummaryApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void lecturesArePagedByStartAndLength() throws Exception {
        // The response is keyed by the exact query string, so it is served only for start=0 and
        // len=200.
        server.backend().put("/android/sikao/student/lecture_summaries?start=0&len=200",
                "{\"total\":2,\"datas\":[{\"id\":71},{\"id\":72}]}");

        // Start 0 and length 200. syncCall runs on the calling thread.
        LectureSummaryApi.ApiResult result = new LectureSummaryApi(0, 200).syncCall(null);

        assertEquals(2, result.getTotal());
        assertEquals(72L, result.getDatas().get(1).getId());
        Backend.Request request = server.backend().requests().get(0);
        // Confirms the constructor arguments reach the request as start and len, in that order.
        assertEquals("start=0&len=200", request.query);
    }
}
