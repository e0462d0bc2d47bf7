/*
 * Follows a keypoint exercise from its form to its questions. The form is written to JSON and read
 * back as the practice screen would receive it. Creating the exercise then posts the form's
 * fields, and loading the questions sends the ids from the created sheet. Both responses are
 * seeded under course 1, and the assertions check the created exercise, the posted form and the
 * question request in the order they were made.
 */
package com.vallenix.android.uni.api.question;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class CreateExerciseApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void keypointFormTravelsAsJsonCreatesTheExerciseAndItsQuestionsLoad() throws Exception {
        server.backend().put("/android/sikao/courses/1/exercises",
                "{\"id\":5,\"status\":0,\"sheet\":{\"id\":9,\"name\":\"言语理解\",\"questionIds\":[101,102]}}");
        server.backend().put("/android/sikao/courses/1/questions", "[{\"id\":101,\"type\":1,\"content\":\"Q1\","
                + "\"options\":[\"x\",\"y\"]},{\"id\":102,\"type\":2,\"content\":\"Q2\",\"options\":[\"a\",\"b\"]}]");

        // the form goes to the practice screen as the JSON extra "form"
        String extra = CreateExerciseApi.CreateExerciseApiKeypoint.newForm(33, 10).writeJson();
        // The JSON round trip matters because the posted type 1, keypointId 33 and limit 10 below
        // come only from what fromJson restored.
        CreateExerciseApi.CreateExerciseForm form = CreateExerciseApi.CreateExerciseForm.fromJson(extra);
        Exercise exercise = new CreateExerciseApi(1, form).syncCall(null);

        assertEquals(5, exercise.getId());
        assertEquals("言语理解", exercise.getSheet().getName());
        Map<String, String> sent = server.backend().requests().get(0).form();
        // The keypoint form posts type 1 along with the keypoint id and limit given to newForm(33,
        // 10).
        assertEquals("1", sent.get("type"));
        assertEquals("33", sent.get("keypointId"));
        assertEquals("10", sent.get("limit"));

        // Question ids 101 and 102 come from the created exercise's sheet, not from the test.
        List<QuestionWithSolution> questions = new GetQuestionsApi(1, exercise.getQuestionIds()).syncCall(null);
        assertEquals(2, questions.size());
        Backend.Request request = server.backend().requests().get(1);
        assertEquals("/android/sikao/courses/1/questions", request.path);
        // The ids are joined by a comma and URL-encoded, so 101 and 102 become ids=101%2C102.
        assertEquals("ids=101%2C102", request.query);
    }
}
