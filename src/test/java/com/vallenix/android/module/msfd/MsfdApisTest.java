/*
 * Runs the interview module's Retrofit calls against the BackendRule's local backend, which
 * answers registered paths with fixed JSON and records each request it gets. The tests check the
 * path, method and query each call sends, and how BaseRsp carries either the data or the server's
 * error code and message.
 */
package com.vallenix.android.module.msfd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.msfd.enroll.data.UserDailyInterviewGroup;
import com.vallenix.android.retrofit.data.BaseRsp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MsfdApisTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void enrolmentGoesToTheDailyInterviewOfTheCourse() {
        // Both routes are registered before any call, so requests() holds them in call order:
        // index 0 is the group fetch and index 1 is the enrolment.
        server.backend().put("/android/sikao/v3/interview/weekly/7/daily_interview/group", "{\"code\":1,\"data\":{}}");
        server.backend().put("/android/sikao/v3/interview//daily/enroll", "{\"code\":1,\"data\":true}");

        // The course prefix and id 7 go into the path, and the millisecond start time goes into
        // the query.
        BaseRsp<UserDailyInterviewGroup> group = MsfdApis.create().dailyInterviewGroup("sikao", 7, 1700000000000L).blockingFirst();
        assertTrue(group.isSuccess());
        assertNotNull(group.getData());
        assertEquals("start_time=1700000000000", server.backend().requests().get(0).query);

        // The enrolment is a POST whose interview id and type travel as query parameters, not as a
        // body.
        BaseRsp<Boolean> enrolled = MsfdApis.create().enrollInterview("sikao", 31, 1).blockingFirst();
        assertTrue(enrolled.getData());
        Backend.Request request = server.backend().requests().get(1);
        assertEquals("POST", request.method);
        assertEquals("daily_interview_id=31&type=1", request.query);
    }

    @Test
    public void aFullInterviewAnswersWithTheServersCode() {
        // A nonzero code with a message still parses into a BaseRsp; the call emits it instead of
        // failing, so blockingFirst returns it for inspection.
        server.backend().put("/android/sikao/v3/interview//daily/enroll", "{\"code\":-3,\"msg\":\"已报满\"}");

        BaseRsp<Boolean> enrolled = MsfdApis.create().enrollInterview("sikao", 31, 1).blockingFirst();
        assertFalse(enrolled.isSuccess());
        assertEquals(-3, enrolled.getCode());
        assertEquals("已报满", enrolled.getMsg());
    }
}
