/*
 * Exercises the mock-exam calls against the BackendRule test backend: finding the current jam,
 * loading its exercise and posting answers to the incremental update path. The first test chains
 * them as a resume would. It reads the id, course prefix and course id from the current-jam answer
 * to build the later calls, then reads the update's body back from the backend. The other tests
 * load the exercise under an Arabic default locale and check that an update the server refuses
 * reaches onFailed.
 */
package com.vallenix.android.uni.api.mokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.uni.api.question.MkdsUpdateQuestionApi;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MkdsExerciseApiTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void unfinishedExamIsResumedAndUpdatedWithItsVersion() throws Exception {
        // The jam's coursePrefix xingce and id 77 are what form the /android/xingce/jams/77 paths
        // seeded below.
        server.backend().put("/android/sikao/jams/current", "{\"jams\":[{\"id\":77,\"courseId\":1,"
                + "\"coursePrefix\":\"xingce\",\"endTime\":1734200000000,\"jamCreated\":true,\"jamSubmitted\":false}]}");
        server.backend().put("/android/xingce/jams/77/exercise",
                "{\"id\":5,\"status\":0,\"version\":3,\"sheet\":{\"id\":9,\"questionIds\":[101,102]}}");
        // Seeded so the path exists. After the update, the assertions read this path back and find
        // the sent exercise as the first array element.
        server.backend().put("/android/xingce/jams/77/exercises/5/incr", "[]");

        MkdsCurrent.JamsEntity jam = new MkdsCurrentApi().syncCall(null).getJams().get(0);
        // Only a created but unsubmitted jam is resumed, so both flags are checked before loading
        // its exercise.
        assertTrue(jam.getJamCreated() && !jam.getJamSubmitted());
        Exercise exercise = new MkdsExerciseApi(jam.getCoursePrefix(), jam.getId(), null).syncCall(null);
        assertEquals(5, exercise.getId());

        UserAnswer answer = new UserAnswer(101, 0);
        answer.setAnswer("2");
        // The served version is 3, so this makes it 4; the assertion on version 4 shows the
        // incremented value is the one sent.
        exercise.increaseVersion();
        new MkdsUpdateQuestionApi(jam.getId(), jam.getCoursePrefix(), jam.getCourseId(), exercise, exercise.getId(),
                new UserAnswer[] {answer}, exercise.getVersion(), null).syncCall(null);

        JsonObject sent = JsonParser.parseString(server.backend().get("/android/xingce/jams/77/exercises/5/incr"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(4, sent.get("version").getAsInt());
        assertEquals(0, sent.get("status").getAsInt());
        assertEquals("2", sent.getAsJsonArray("userAnswers").get(0).getAsJsonObject().get("answer").getAsString());
    }

    @Test
    public void exerciseIsAskedForWithAsciiDigitsOnAnArabicDevice() throws Exception {
        server.backend().put("/android/xingce/jams/77/exercise", "{\"id\":5,\"status\":0}");
        Locale locale = Locale.getDefault();
        // The test name asks for ASCII digits on an Arabic device. The seeded path has 77 in
        // ASCII, so a path written with other digits would find nothing.
        Locale.setDefault(new Locale("ar"));
        try {
            assertEquals(5, new MkdsExerciseApi("xingce", 77, null).syncCall(null).getId());
        } finally {
            // Restores the default locale so later tests running in the same JVM are not affected.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void updateRefusedByTheServerReachesOnFailed() {
        // An empty Exercise, with nothing seeded for this test, is what the server refuses here.
        Exercise exercise = new Exercise();
        // A one-element array lets the anonymous subclass and the lambda set a flag, since
        // captured locals must be effectively final.
        final boolean[] failed = {false};
        new MkdsUpdateQuestionApi(77, "xingce", 1, exercise, 5, new UserAnswer[0], 1, null) {
            @Override
            protected void onFailed(ApiException e) {
                super.onFailed(e);
                failed[0] = true;
            }
        }.call(null);
        BackendRule.await(() -> failed[0]);
    }
}
