/*
 * Checks the offline episode view model. It fetches only the episode from the server, reads the
 * meta file kept in the episode's download directory and builds a ticket locally flagged as
 * offline. Without that file it posts null for both episode and ticket and no meta at all.
 */
package com.vallenix.android.module.interview_jams.leader_less.view_model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.vallenix.android.BackendRule;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.business.ke.data.EpisodeMeta;
import com.vallenix.android.business.ke.downloader.EpisodeDownloadWorker;
import com.vallenix.android.module.video.data.Ticket;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Entering a downloaded interview episode: the episode from the server and the meta kept with
 * the download; the ticket needs no server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineEpisodeViewModelTest {

    @Rule
    public BackendRule server = new BackendRule();

    private OfflineEpisodeViewModel viewModel;
    private final List<Episode> episodes = new ArrayList<>();
    private final List<EpisodeMeta> metas = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();

    @Before
    public void setUp() {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        viewModel = new ViewModelProvider(room, new OfflineEpisodeViewModel.OfflineEpisodeViewModelFactory(90, "sikao", 5, 2))
                .get(OfflineEpisodeViewModel.class);
        viewModel.getEpisodeLiveData().observe(room, episodes::add);
        viewModel.getEpisodeMetaLiveData().observe(room, metas::add);
        viewModel.getTicketLiveData().observe(room, tickets::add);
        // Every test stubs the episode route, so only the download directory differs between them.
        server.backend().put("/android/sikao/episodes/90", "{\"code\":1,\"data\":{\"id\":90}}");
    }

    @Test
    public void aDownloadedEpisodeOpensFromItsMeta() throws Exception {
        // The directory is built from the same prefix, ids and types the factory was given, so
        // this is where the view model looks for meta.json.
        File dir = EpisodeDownloadWorker.getEpisodeDir("sikao", 5, 90, 2, 5);
        dir.mkdirs();
        // An empty JSON object is enough to produce a non-null meta.
        Files.write(new File(dir, "meta.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        viewModel.enterRoom();
        BackendRule.await(() -> !tickets.isEmpty());

        assertEquals(90, episodes.get(0).getId());
        assertNotNull(metas.get(0));
        assertTrue(tickets.get(0).writeJson().contains("\"offline\":true"));
        // Exactly one request, the episode, reaches the backend.
        assertEquals(1, server.backend().requests().size());
    }

    @Test
    public void withoutTheDownloadTheEpisodeDoesNotOpen() {
        viewModel.enterRoom();
        BackendRule.await(() -> !tickets.isEmpty());

        assertNull(tickets.get(0));
        assertNull(episodes.get(0));
        // Unlike episode and ticket, meta is never posted when its file is absent, not even as
        // null.
        assertTrue(metas.isEmpty());
    }
}
