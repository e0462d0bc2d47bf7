/*
 * Runs the room view model against stubbed routes. Room info for jam 61 names interview 62, whose
 * question refs are then fetched from the question-bank route named by their prefix. Observers
 * append every emitted value to lists, so each test reads the first emission and can wait on the
 * question list filling.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.interview_jams.interview.data.InterviewRoomInfo;
import com.vallenix.android.question.common.data.MixQuestionWrapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * A leaderless-group interview's room: its info, then its questions from the question bank.
 */
@RunWith(RobolectricTestRunner.class)
public class InterviewRoomInfoViewModelTest {

    @Rule
    public BackendRule server = new BackendRule();

    private InterviewRoomInfoViewModel viewModel;
    private final List<InterviewRoomInfo> rooms = new ArrayList<>();
    private final List<MixQuestionWrapper> questions = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The factory's 61 becomes the jam id in the room path; the view model must come through a
        // provider so this factory is the one used.
        viewModel = new ViewModelProvider(room, new InterviewRoomInfoViewModel.InterviewRoomInfoViewModelFactory(61))
                .get(InterviewRoomInfoViewModel.class);
        viewModel.getRoomInfoLiveData().observe(room, rooms::add);
        viewModel.getQuestionLiveData().observe(room, questions::add);
        // Every test gets this room stub, so each load first resolves jam 61 to interview 62.
        server.backend().put("/android/interview/jams/61/room", "{\"code\":1,\"data\":{\"interviewJam\":{\"id\":62}}}");
    }

    @Test
    public void theRoomLoadsTheInterviewsQuestionsInOrder() {
        server.backend().put("/android/interview/jams/62/questions", "{\"code\":1,\"data\":{\"questions\":["
                + "{\"tikuPrefix\":\"mianshi\",\"tikuQuestionId\":7},{\"tikuPrefix\":\"mianshi\",\"tikuQuestionId\":3}]}}");
        // The bank returns ids in the same order as the refs, 7 then 3, and the wrapper must keep
        // that order.
        server.backend().put("/android/mianshi/questions", "[{\"id\":7},{\"id\":3}]");

        viewModel.loadRoomInfo();
        BackendRule.await(() -> !questions.isEmpty());

        assertEquals(62, rooms.get(0).interviewJam.id);
        assertEquals(7, questions.get(0).getQuestions().get(0).getId());
        assertEquals(3, questions.get(0).getQuestions().get(1).getId());
        // Requests are recorded in order: room at 0, questions at 1, then this bank fetch at index
        // 2.
        Backend.Request fetch = server.backend().requests().get(2);
        // The comma in the ids list may arrive percent-encoded as %2C, so it is decoded before
        // comparing.
        assertEquals("ids=7,3", fetch.query.replace("%2C", ","));
    }

    @Test
    public void withoutQuestionsTheRoomStillShowsAndTheQuestionsFail() {
        server.backend().put("/android/interview/jams/62/questions", "{\"code\":1,\"data\":{\"questions\":[]}}");

        viewModel.loadRoomInfo();
        BackendRule.await(() -> !questions.isEmpty());

        assertEquals(62, rooms.get(0).interviewJam.id);
        // An empty ref list posts null to the question data, while the room info is still posted.
        assertNull(questions.get(0));
    }
}
