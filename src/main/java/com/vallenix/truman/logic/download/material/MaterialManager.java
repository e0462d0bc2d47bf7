/*
 * Downloads lesson PDFs through HttpDownloader on a single background thread held by a
 * process-wide singleton, so downloads run one after another in the order they were requested. A
 * synchronized set of target paths keeps the same file from being queued twice. A path is removed
 * once its download ends with any result, so the same file can be requested again afterwards. File
 * paths are built inside the lesson folder returned by EpisodeChunkManager.
 */
package com.vallenix.truman.logic.download.material;

import android.content.Intent;

import com.vallenix.android.uni.UniRuntime;
import com.vallenix.truman.constant.TrumanUrl;
import com.vallenix.truman.exception.NoSdcardException;
import com.vallenix.truman.logic.download.episode.EpisodeChunkManager;
import com.vallenix.truman.logic.download.episode.HttpDownloader;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The handouts (PDF) of lessons: kept in the lesson's folder, downloaded one at a time; each
 * finished download sends the local broadcast ACTION_DOWNLOAD_SUCCESS with the lesson id.
 */
public class MaterialManager {

    public static final String ACTION_DOWNLOAD_SUCCESS = "action.download.material.succ";

    private static MaterialManager instance;

    /**
     * One worker thread: queued downloads never overlap and run in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by its own monitor, because callers add to it while the worker thread removes from
     * it.
     */
    private final Set<String> downloading = new HashSet<String>();

    /**
     * Synchronized so that two threads calling this first cannot create two instances, each with
     * its own executor and set.
     */
    public static synchronized MaterialManager getInstance() {
        if (instance == null) {
            instance = new MaterialManager();
        }
        return instance;
    }

    /**
     * Example: lesson 12 with material "a3" gives <folder of lesson 12>/material_a3.pdf; a missing
     * SD card surfaces as NoSdcardException.
     */
    public String getMaterialPath(int episodeId, String materialId) throws NoSdcardException {
        return new File(EpisodeChunkManager.getEpisodeDir(episodeId), "material_" + materialId + ".pdf")
                .getAbsolutePath();
    }

    /**
     * Without an SD card the file counts as absent.
     */
    public boolean isExists(int episodeId, String materialId) {
        try {
            return new File(getMaterialPath(episodeId, materialId)).exists();
        } catch (NoSdcardException e) {
            return false;
        }
    }

    /**
     * Starts the download unless it runs already.
     */
    public void download(final int episodeId, final String materialId) throws NoSdcardException {
        // Computed before touching the set, so a NoSdcardException reaches the caller without
        // leaving a stale entry behind.
        final String path = getMaterialPath(episodeId, materialId);
        synchronized (downloading) {
            // add() returns false while the same path is queued or running, so a repeated request
            // is ignored.
            if (!downloading.add(path)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int result = new HttpDownloader(TrumanUrl.materialUrl(materialId), path).download();
                synchronized (downloading) {
                    // Removed before the broadcast and for every result, including failed and
                    // stopped ones.
                    downloading.remove(path);
                }
                // Only success is broadcast; failures produce no event.
                if (result == HttpDownloader.RESULT_SUCCESS) {
                    Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
                    // Uses EpisodeChunkManager's key, so receivers read the lesson id with the
                    // same key they use elsewhere.
                    intent.putExtra(EpisodeChunkManager.KEY_EPISODE_ID, episodeId);
                    ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast(intent);
                }
            }
        });
    }
}
