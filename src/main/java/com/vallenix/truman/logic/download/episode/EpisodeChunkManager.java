package com.vallenix.truman.logic.download.episode;

import android.content.Intent;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.common.DeviceConfig;
import com.vallenix.android.common.FbApplication;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.truman.api.GetEpisodeApi;
import com.vallenix.truman.api.GetEpisodeMetaApi;
import com.vallenix.truman.api.KeynotesMetaApi;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.KeynoteMeta;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.exception.NoSdcardException;
import com.vallenix.truman.table.EpisodeDownloadBean;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where the downloaded parts of a lesson live (one folder per lesson on the external storage),
 * and the download of a recorded lesson for offline play: its detail with the ticket, its media
 * meta and its keynote, kept in EpisodeDownloadBean for the user. A finished download sends the
 * local broadcast ACTION_DOWNLOAD_SUCCESS with the lesson id.
 */
public class EpisodeChunkManager {

    public static final String ACTION_DOWNLOAD_SUCCESS = "action.download.success";
    public static final String KEY_EPISODE_ID = "key.episode.id";

    private static final String TAG = "EpisodeChunkManager";
    private static final int COURSE_ID = 3;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The lesson's folder, made when missing.
     */
    public static File getEpisodeDir(int episodeId) throws NoSdcardException {
        File root = DeviceConfig.getInstance().hasSdCard()
                ? FbApplication.getInstance().getExternalFilesDir(null) : null;
        if (root == null) {
            throw new NoSdcardException();
        }
        File dir = new File(root, "episodes/" + episodeId);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new NoSdcardException();
        }
        return dir;
    }

    /**
     * The lesson's keynote (slides PDF).
     */
    public static String getKeynotePath(int episodeId) throws NoSdcardException {
        return new File(getEpisodeDir(episodeId), "keynote.pdf").getAbsolutePath();
    }

    /**
     * Queues the download of a recorded lesson for the logged-in user. Without wifi it waits for
     * the user's consent (forceWithoutWifi); without a user it does nothing.
     */
    public static void startDownload(final Episode episode, boolean forceWithoutWifi) {
        if (!forceWithoutWifi && !DeviceConfig.getInstance().isWifiAvailable()) {
            return;
        }
        final int uid;
        try {
            uid = UserLogic.getInstance().getUserId();
        } catch (NotLoginException e) {
            L.e(TAG, e);
            return;
        }
        final RuntimeExceptionDao<EpisodeDownloadBean, String> dao = DbHelper.createDao(EpisodeDownloadBean.class);
        final EpisodeDownloadBean bean = new EpisodeDownloadBean(uid, episode);
        dao.createOrUpdate(bean);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int episodeId = episode.getId();
                    bean.setEpisodeDetailObj(new GetEpisodeApi(COURSE_ID, episodeId).syncCall(null));
                    bean.setMetaObj(new GetEpisodeMetaApi(episodeId).syncCall(null));
                    KeynoteMeta keynoteMeta = new KeynotesMetaApi(episodeId).syncCall(null);
                    if (keynoteMeta != null) {
                        String path = getKeynotePath(episodeId);
                        if (!new File(path).exists() && HttpDownloader.RESULT_SUCCESS != new HttpDownloader(
                                CourseUrl.keynoteUrl(COURSE_ID, keynoteMeta.getId()), path).download()) {
                            throw new IllegalStateException("keynote of " + episodeId + " not downloaded");
                        }
                        bean.setKeynoteMetaInfo(keynoteMeta);
                    }
                    bean.setStatus(EpisodeDownloadBean.STATUS_SUCCESS);
                    dao.createOrUpdate(bean);
                    Intent intent = new Intent(ACTION_DOWNLOAD_SUCCESS);
                    intent.putExtra(KEY_EPISODE_ID, episodeId);
                    ((UniRuntime) UniRuntime.getInstance()).sendLocalBroadCast(intent);
                } catch (Exception e) {
                    L.e(TAG, e);
                    dao.delete(bean);
                }
            }
        });
    }
}
