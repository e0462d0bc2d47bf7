/*
 * Checks that solutions fetched once are written into the caller's array in the order of the
 * requested ids and kept in a cache. A second fetch for the same exercise is then answered without
 * the network.
 */
package com.vallenix.android.uni.logic;

import static org.junit.Assert.assertEquals;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SolutionPrefetcherTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void solutionsFetchedAfterTheSubmitAreReadFromTheCacheLater() throws Exception {
        // The server returns question 102 before 101, so the matching by id, not by response
        // order, is what places them.
        server.backend().put("/android/sikao/courses/1/exercises/5/solutions", "[{\"id\":102,\"correctAnswer\":\"0,1\","
                + "\"solution\":\"S2\"},{\"id\":101,\"correctAnswer\":\"1\",\"solution\":\"S1\"}]");
        int[] ids = {101, 102};
        QuestionWithSolution[] questions = new QuestionWithSolution[2];
        // The 1 and 5 match the course and exercise in the stubbed path; the array is filled in
        // place at the positions of ids.
        new SolutionPrefetcher(null, 3, 1, 5, false, ids, questions).fetch();
        assertEquals("S1", questions[0].getSolution());
        assertEquals("0,1", questions[1].getCorrectAnswer());

        // the solution screen later asks again, with the server gone
        server.backend().stop();
        QuestionWithSolution[] again = new SolutionPrefetcher(null, 3, 1, 5, false, ids,
                new QuestionWithSolution[2]).fetch();
        assertEquals("S2", again[1].getSolution());
        // Only the first fetch reached the server.
        assertEquals(1, server.backend().requests().size());
    }
}
