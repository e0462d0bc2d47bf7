package com.vallenix.android.business.ke.downloader;

import com.vallenix.android.business.ke.data.EpisodeMeta;
import com.vallenix.android.common.FbApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import unnamed.GsonUtils;

/**
 * Downloads of episodes, kept in the app's files by course, business and episode; each keeps its
 * media meta as meta.json beside the media.
 */
public final class EpisodeDownloadWorker {

    private EpisodeDownloadWorker() {
    }

    public static File getEpisodeDir(String kePrefix, long lectureId, long episodeId, int bizType, long bizId) {
        return new File(FbApplication.getInstance().getFilesDir(), String.format("ke/%s/%s_%s_%s/%s",
                kePrefix, lectureId, bizType, bizId, episodeId));
    }

    /**
     * The stored meta of a downloaded episode, or null when the episode is not downloaded or its
     * meta cannot be read.
     */
    public static EpisodeMeta readEpisodeMeta(String kePrefix, long lectureId, long episodeId, int bizType, long bizId) {
        File file = new File(getEpisodeDir(kePrefix, lectureId, episodeId, bizType, bizId), "meta.json");
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GsonUtils.getGson().fromJson(reader, EpisodeMeta.class);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
