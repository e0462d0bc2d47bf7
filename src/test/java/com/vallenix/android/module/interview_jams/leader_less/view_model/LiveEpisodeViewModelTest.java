/*
 * Feeds the live episode view model stubbed episode, ticket and servers routes and checks what
 * enterRoom posts. On success it posts the episode and a ticket whose JSON carries the session
 * cookie and the servers data. When the ticket is refused it posts null for both and toasts the
 * server's message.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.BackendRule;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.module.video.data.Ticket;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Entering a live interview room: the episode, its ticket and the room's servers, all three or
 * none.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEpisodeViewModelTest {

    @Rule
    public BackendRule server = new BackendRule();

    private LiveEpisodeViewModel viewModel;
    private final List<Episode> episodes = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();

    @Before
    public void setUp() {
        // The cookie store is a process-wide instance, so it is cleared before adding the one
        // session cookie the ticket should carry.
        FbCookieStore.getInstance().clear();
        FbCookieStore.getInstance().addCookie(new BasicClientCookie("sess", "s-77"));
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // 90 and sikao form the episode paths; 5 and 2 come back as biz_id and biz_type on the
        // ticket request.
        viewModel = new ViewModelProvider(room, new LiveEpisodeViewModel.LiveEpisodeViewModelFactory(90, "sikao", 5, 2))
                .get(LiveEpisodeViewModel.class);
        viewModel.getEpisodeLiveData().observe(room, episodes::add);
        viewModel.getTicketLiveData().observe(room, tickets::add);
    }

    @Test
    public void theRoomOpensWithATicketForThisSession() {
        server.backend().put("/android/sikao/episodes/90", "{\"code\":1,\"data\":{\"id\":90,\"live\":true}}");
        server.backend().put("/android/sikao/episodes/90/ticket", "{\"code\":1,\"data\":{\"episodeId\":90}}");
        server.backend().put("/android/sikao/episodes/90/servers", "{\"code\":1,\"data\":{}}");

        viewModel.enterRoom();
        // The test waits only on the ticket and then reads the episode, relying on the episode
        // being posted by then.
        BackendRule.await(() -> !tickets.isEmpty());

        assertEquals(90, episodes.get(0).getId());
        String ticket = tickets.get(0).writeJson();
        // The message argument prints the whole ticket JSON if either the cookie s-77 or the empty
        // server object is missing.
        assertTrue(ticket, ticket.contains("\"cookie\":\"s-77\"") && ticket.contains("\"server\":{}"));
        // Index 1 is the ticket request, sent second after the episode request.
        assertEquals("biz_id=5&biz_type=2", server.backend().requests().get(1).query);
    }

    @Test
    public void aRefusedTicketKeepsTheRoomShutAndSaysWhy() {
        server.backend().put("/android/sikao/episodes/90", "{\"code\":1,\"data\":{\"id\":90}}");
        server.backend().put("/android/sikao/episodes/90/ticket", "{\"code\":403,\"msg\":\"未购买该课程\"}");
        server.backend().put("/android/sikao/episodes/90/servers", "{\"code\":1,\"data\":{}}");

        viewModel.enterRoom();
        BackendRule.await(() -> !tickets.isEmpty());

        assertNull(tickets.get(0));
        // The episode route answered code 1, yet null is posted for the episode too, so the room
        // opens with all its parts or none.
        assertNull(episodes.get(0));
        assertEquals("未购买该课程", ShadowToast.getTextOfLatestToast());
    }
}
