/*
 * Calls two VIP lecture endpoints through the API interface against the rule's backend and checks
 * both the parsed responses and the recorded requests. The lecture list sends the bank prefix as a
 * query parameter, and creating a phase exercise sends a POST whose body is the request as JSON.
 * blockingFirst makes each call finish before the next, so requests are recorded in call order.
 */
package com.vallenix.android.module.vip_lecture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.vip_lecture.home.data.ExerciseCreateResult;
import com.vallenix.android.module.vip_lecture.home.data.VIPLecture;
import com.vallenix.android.module.vip_lecture.home.exercise_phase.VIPLecturePhaseExerciseRequest;
import com.vallenix.android.retrofit.data.BaseRsp;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VIPLectureKeApisTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void lecturesOfABankAndAnExerciseOfADayPlan() {
        server.backend().put("/android/v3/viplecture/user/vip_lectures", "{\"code\":1,\"data\":[{},{}]}");
        server.backend().put("/android/v3/viplecture/user/vip_lecture_phases/day_plan/create_exercise",
                "{\"code\":1,\"data\":{}}");

        BaseRsp<List<VIPLecture>> lectures = VIPLectureKeApis.create().getLectureList("xingce").blockingFirst();
        assertEquals(2, lectures.getData().size());
        // Index 0 is the list request because it was made first.
        assertEquals("tiku_prefix=xingce", server.backend().requests().get(0).query);

        BaseRsp<ExerciseCreateResult> created = VIPLectureKeApis.create()
                .createPhaseExercise(new VIPLecturePhaseExerciseRequest()).blockingFirst();
        assertTrue(created.isSuccess());
        // Index 1 is the create call; a request with no field set goes out as an empty JSON
        // object.
        Backend.Request request = server.backend().requests().get(1);
        assertEquals("POST", request.method);
        assertEquals("{}", request.body);
    }
}
