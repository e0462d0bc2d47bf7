/*
 * Plays an episode replay through the local OfflinePlay engine. It prefers the episode, keynote
 * and meta stored with the download, and falls back to the superclass's online loading when those
 * are missing. initEngine starts a background task that fetches the meta if needed, then posts a
 * handler message that builds the engine, attaches callbacks and opens the media with the episode
 * ticket plus the "sess" cookie. Engine events arrive in handlePlayCallback, where media-ready
 * sizes the seek bar in seconds and offers to restore the per-user position that onDestroy saved.
 * While playing, a self-reposting handler message refreshes the bar, and seek bar drags,
 * horizontal swipes and a speed bar all drive the engine.
 */
package com.vallenix.truman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.exception.RequestAbortedException;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.truman.api.EpisodeCommentMineApi;
import com.vallenix.truman.api.GetEpisodeMetaApi;
import com.vallenix.truman.data.EpisodeComment;
import com.vallenix.truman.data.EpisodeMeta;
import com.vallenix.truman.data.MediaInfo;
import com.vallenix.truman.data.Ticket;
import com.vallenix.truman.datasource.DbHelper;
import com.vallenix.truman.engine.OfflinePlay;
import com.vallenix.truman.engine.Registry;
import com.vallenix.truman.engine.StorageCallback;
import com.vallenix.truman.exception.NoSdcardException;
import com.vallenix.truman.logic.download.episode.EpisodeChunkManager;
import com.vallenix.truman.table.EpisodeDownloadBean;
import com.vallenix.truman.table.PlayProgress;
import com.vallenix.truman.util.TimeUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * 回放页
 * 主要是本地播放
 *
 */
public class OfflinePlayActivity extends VideoActivity {

    private static final String TAG = "OfflinePlayActivity";

    /**
     * Handler message posted when the request for the user's own comment finishes, whether it
     * succeeded or not, so the landscape bar can redraw its score.
     */
    private static final int MSG_LOAD_MY_COMMENT_END = 1001;
    /**
     * Scales a swipe delta into seconds for the swipe tip. ProgressController multiplies by the
     * same 300 inline, so the two values must change together.
     */
    private static final int SCROLL_MAX_TIME_SECONDS = 300;
    @SuppressWarnings("FieldCanBeLocal")
    private static final float SPEED_MAX = 2.0f;

    /**
     * Created at most once by initEngine, then cancelled and cleared in onDestroy, so repeated
     * initEngine calls do not start a second setup.
     */
    private InitOfflinePlayTask initOfflinePlayTask = null;
    /**
     * Stays null until the handler runs initOfflinePlay, and becomes null again once onDestroy
     * disposes it, so callers check it before use.
     */
    private OfflinePlay offlinePlay = null;

    /**
     * Tracks the requested play state. resumePlay and pausePlay flip it only when it differs,
     * which makes repeated calls no-ops.
     */
    private boolean isPlaying = false;
    /**
     * Set only by the play button, so a phone call ending resumes playback only if the user had
     * not paused on purpose.
     */
    private boolean userPause = false;
    /**
     * Media length in whole seconds; it is also the seek bar maximum, so bar progress values are
     * seconds.
     */
    private int durationInSeconds;
    /**
     * Position seen by the previous checkLoading call; an unchanged position is read as stalled
     * playback. It is reset to 0 after each completed seek.
     */
    private int lastProgress;

    private ImageButton playBtn;
    private SeekBar progressView;
    private TextView progressTimeView;
    private SeekBar.OnSeekBarChangeListener progressChangeListener;

    @ViewId(R.id.land_bar_score)
    protected RatingBar landBarScoreView;
    @ViewId(R.id.land_bar_score_tip)
    protected TextView landBarScoreTipView;
    private EpisodeComment myComment;
    private EpisodeMeta episodeMeta;

    private Registry contextRegistry = null;

    /**
     * Turns horizontal screen swipes into seeks; its own initProgress holds the bar value captured
     * when a swipe starts.
     */
    private ProgressController progressController;

    /**
     * True from the first swipe change until onEnd.
     */
    private boolean isScrollScreen = false;
    /**
     * True only while a finger is on the seek bar, which limits the direction/time tip to user
     * drags.
     */
    private boolean isScrollBar = false;

    @ViewId(R.id.play_progress_tip_container)
    protected ViewGroup progressTipContainer;
    @ViewId(R.id.play_progress_tip_direction)
    protected ImageView progressDirectionView;
    @ViewId(R.id.play_progress_tip_time)
    protected TextView progressTipTimeView;

    @ViewId(R.id.more_menu_speed)
    private SeekBar speedBar;
    @ViewId(R.id.speed_bar_item)
    ViewGroup speedBarItem;
    /**
     * Last speed bar value, stored when the thumb is released.
     */
    private int speedProgress = 0;

    /**
     * Reference position for the drag tip's direction arrow. It is captured by the first seekTo
     * after a reset, where 0 means not captured, and cleared after a real seek.
     */
    private int initProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before loadMyComment so swipe handling is ready once the view is live.
        progressController = new ProgressController();

        loadMyComment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned "comment" extra replaces the cached comment, and the landscape bar is
        // redrawn to show its score.
        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            myComment = data.getParcelableExtra("comment");
            renderLandBar();
        }
    }

    @Override
    protected void initView() {

        // Replay has no chat input, so the area is hidden before the replay bottom bar is inflated
        // into bottomBar.
        chatInputArea.setVisibility(View.GONE);

        ViewGroup bar = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.play_replay_bottom_bar, bottomBar, true);

        fullScreenBtn = bar.findViewById(R.id.replay_to_land);
        this.pageIndexView = (TextView) bar.findViewById(R.id.replay_page_index);

        this.playBtn = (ImageButton) bar.findViewById(R.id.replay_play_btn);

        this.progressView = (SeekBar) bar.findViewById(R.id.replay_progress);

        this.progressTimeView = (TextView) bar.findViewById(R.id.replay_time);

        this.playBtn.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        playButtonClicked(v);
                    }

                });

        progressChangeListener = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Stopping the periodic refresh keeps it from moving the thumb back while the user
                // drags.
                stopSyncProgress();

                // Keeps the bar from auto-hiding in the middle of a drag.
                clearDelayHideBar();
                isScrollBar = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar,
                                          int progress, boolean fromUser) {

                // With false, seekTo only updates the bar and time text. The engine is seeked
                // once, on release, rather than on each intermediate value.
                seekTo(progress, false);
                if (isScrollBar) {
                    renderQuickProgress(progress);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                L.d("OfflinePlayActivity", "onStopTrackingTouch");
                // The real seek happens here, using the final thumb position.
                seekTo(seekBar.getProgress(), true);
                isScrollBar = false;
                progressTipContainer.setVisibility(View.GONE);

                // Hiding was cleared when the drag started, so it is rescheduled here.
                delayHideBar();

                Statistics.getInstance().onEvent(getActivity(), "video_replay_seek_bar");
            }

        };

        progressView.setOnSeekBarChangeListener(progressChangeListener);

        initMoreMenu();

        super.initView();
    }

    @Override
    protected void initMoreMenu() {
        super.initMoreMenu();

        /**
         * 播放速度
         */
        speedBarItem.setVisibility(View.VISIBLE);
        // The speed bar always starts at 0, which is normal speed, when the menu is built.
        speedBar.setProgress(0);

        speedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                MobclickAgent.onEvent(getActivity(), "replay_speed_seek");
                speedProgress = seekBar.getProgress();
                // Maps the bar linearly onto 1x to 2x: with max 100 and progress 50, speed is 1 +
                // 50/100 = 1.5. If the engine is not ready, the value is kept only in
                // speedProgress.
                float speed = 1 + seekBar.getProgress() * 1f / seekBar.getMax();
                if (null != offlinePlay) {
                    offlinePlay.setSpeed(speed);
                }
            }
        });
    }

    @Override
    protected void initEngine() {
        L.d("OfflinePlayActivity", "initEngine");

        // The null check makes setup run once per activity instance even if initEngine is called
        // again.
        if (initOfflinePlayTask == null) {
            initOfflinePlayTask = new InitOfflinePlayTask();
            initOfflinePlayTask.execute();
        }
    }

    @Override
    protected void onPhoneIdle() {

        // Resumes after a call only when the pause was caused by the call, not by the user.
        if (!userPause) {
            resumePlay();
        }
    }

    @Override
    protected void onPhoneBusy() {
        pausePlay();
    }

    @Override
    public void onDestroy() {

        L.d("OfflinePlayActivity", "onDestroy");

        // The flag is cleared and both timers are removed first, so no queued refresh touches the
        // engine after it is disposed.
        isPlaying = false;
        stopCheckLoading();
        stopSyncProgress();
        // Must run before the engine is released, because saveProgress does nothing once
        // offlinePlay is null.
        saveProgress();

        // Cancelling with interruption stops a pending meta fetch from posting the setup message
        // after teardown.
        if (initOfflinePlayTask != null) {

            if (!initOfflinePlayTask.isCancelled())
                initOfflinePlayTask.cancel(true);

            initOfflinePlayTask = null;
        }

        if (offlinePlay != null) {
            offlinePlay.closeMedia();

            offlinePlay.dispose();

            offlinePlay = null;
        }

        if (contextRegistry != null) {
            // Undoes the registration made in initOfflinePlay.
            contextRegistry.unRegisterOfflinePlay();
        }

        super.onDestroy();
    }

    @Override
    protected void renderLand() {
        super.renderLand();

        MobclickAgent.onEvent(getActivity(), "replay_lecture_cross");

        progressTimeView.setVisibility(View.VISIBLE);
        // The landscape guide is shown once; the preference flag is set right away, so later
        // rotations hide it.
        if (!getDataSource().getPrefStore().isTipShowed("guide.play.land")) {
            landGuideView.setVisibility(View.VISIBLE);
            getDataSource().getPrefStore().setTipShowed("guide.play.land");
        } else {
            landGuideView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void renderLandBar() {
        // The score area exists only on the landscape bar, so nothing is drawn in portrait.
        if (!isPortrait(currOrientation)) {
            super.renderLandBar();
            renderScore();
        }
    }

    @Override
    protected void showBar(boolean show) {
        super.showBar(show);
        if (show) {
            // Each time the bar is shown, it is scheduled to hide again after a delay.
            super.delayHideBar();
        }
    }

    private void renderScore() {

        landBarScoreTipView.setVisibility(View.VISIBLE);
        // With no comment of their own, the user sees a prompt that opens the episode comment
        // page. With a comment, the prompt becomes a label and the stars show the score.
        if (this.myComment == null) {
            landBarScoreView.setVisibility(View.GONE);
            landBarScoreTipView.setText(R.string.play_score_tip);
            landBarScoreTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.toEpisodeComment(getActivity(),
                            OfflinePlayActivity.this.episodeId);
                }
            });
        } else {
            landBarScoreTipView.setText(R.string.play_my_score_tip);
            landBarScoreTipView.setOnClickListener(null);
            landBarScoreView.setVisibility(View.VISIBLE);
            // The stored score is halved before being shown on the rating bar; a stored 8 shows as
            // 4.
            landBarScoreView.setScore(myComment.getScore() / 2);
        }
    }

    @Override
    protected void renderPort() {
        super.renderPort();
        MobclickAgent.onEvent(getActivity(), "replay_lecture_vertical");

        // The time text belongs to the landscape layout only; renderLand shows it again.
        progressTimeView.setVisibility(View.GONE);
        landGuideView.setVisibility(View.GONE);
    }

    @Override
    protected void renderPortBar() {
        super.renderPortBar();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 57 refreshes the bar and then re-posts itself 200 ms later, forming a loop that
        // runs until stopSyncProgress removes it. Message 100 comes from the background setup
        // task, so engine setup runs on the handler's thread.
        switch (msg.what) {

            case 57:
                syncProgress();
                startSyncProgress();
                break;

            case 52:
                checkLoading();
                startCheckLoading();
                break;

            case 100:
                initOfflinePlay();
                break;

            case MSG_LOAD_MY_COMMENT_END:
                renderLandBar();
                break;

            default:
                break;

        }

        // The superclass still sees every message, including those handled here.
        return super.handleMessage(msg);
    }

    @Override
    protected boolean handlePlayCallback(Message msg) {
        // isHandled is never set to true, so each callback is also passed to the superclass.
        boolean isHandled = false;
        switch (msg.what) {
            // startcallback
            case 2:
                // Hands the Long payload of this callback back to the engine.
                offlinePlay.invokeAsync((Long) msg.obj);
                break;

            // 回放结束
            case 6: {
                stopCheckLoading();
                stopSyncProgress();
                break;
            }

            // MediaPrepared
            case 21: {

                // Playback starts before the bar is sized, and the restore dialog appears while
                // media plays; restoring later seeks through onBroadcast.
                resumePlay();
                MediaInfo mediaInfo = (MediaInfo) msg.obj;
                initProgressView(mediaInfo);

                // A saved position of 0 means either nothing was saved or the lookup failed, and
                // in both cases no dialog is shown.
                int progress = getHisotryProgress();
                if (progress != 0) {
                    mContextDelegate.showDialog(RestoreProgressDialog.class);
                }

                break;
            }

            // SeekCompleted
            case 22:

                // Resetting to 0 keeps the stall check from comparing against a position from
                // before the seek.
                lastProgress = 0;
                syncProgress();
                startCheckLoading();
                startSyncProgress();

                break;

        }

        return (isHandled || super.handlePlayCallback(msg));
    }

    /**
     * Confirming this dialog seeks to the saved position; onBroadcast routes its click to
     * restoreProgress.
     */
    public static class RestoreProgressDialog extends FbAlertDialogFragment {

        @Override
        protected String getMessage() {
            return super.getString(R.string.play_offline_restore_progress);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.play_offline_restore_ok);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return getString(com.vallenix.pdfrender.R.string.cancel);
        }

    }

    /**
     * Its negative label is null. Any matched click from this dialog, and from the three error
     * dialogs below, closes the activity in onBroadcast.
     */
    public static class AuthErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.engine_auth_error);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }
    }

    public static class KickedErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.engine_kicked_error);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }
    }

    public static class ServerErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.engine_server_error);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }
    }

    public static class NetworkErrorAlertDialog extends FbAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.engine_network_error);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return null;
        }
    }

    /**
     * The button's selected state mirrors playback. The flag is set even before the engine exists,
     * and the engine is told to play only once it is present.
     */
    public void resumePlay() {
        if (!isPlaying) {
            isPlaying = true;

            playBtn.setSelected(true);

            if (offlinePlay != null) {
                offlinePlay.play();
            }

        }
    }

    /**
     * Both handler loops are stopped so that no refresh or stall check runs while paused.
     */
    public void pausePlay() {
        if (isPlaying) {
            isPlaying = false;

            stopSyncProgress();
            stopCheckLoading();

            playBtn.setSelected(false);

            if (offlinePlay != null) {
                offlinePlay.pause();
            }

        }
    }

    @Override
    protected void loadEpisode() {
        boolean isSuccess = false;

        RuntimeExceptionDao<EpisodeDownloadBean, Integer> episodeDao = DbHelper
                .createDao(EpisodeDownloadBean.class);
        EpisodeDownloadBean episodeDownloadBean = DbHelper.queryDownload(
                episodeDao, episodeId);

        if (episodeDownloadBean != null) {
            episode = episodeDownloadBean.getEpisodeDetailObj();
            episodeMeta = episodeDownloadBean.getMetaObj();

            // A downloaded record counts only if its episode carries a ticket, since
            // initOfflinePlay opens media with that ticket. Otherwise the superclass loads the
            // episode.
            if ((episode != null) && (episode.getTicket() != null)) {
                isSuccess = true;
            }

        }

        if (isSuccess) {
            loadEpisodeSucc();
        } else {
            super.loadEpisode();
        }
    }


    @Override
    protected void loadKeynote() {

        boolean isSuccess = false;

        // 首先先从检查一下有没有本地文件的keynote
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> episodeDao = DbHelper
                .createDao(EpisodeDownloadBean.class);
        EpisodeDownloadBean episodeDownloadBean = DbHelper.queryDownload(
                episodeDao, episodeId);

        if (episodeDownloadBean != null) {
            // Stored keynote metadata alone is not enough; the keynote file must also exist on
            // storage. A missing SD card falls back to online loading.
            this.keynoteMeta = episodeDownloadBean.getKeynoteMetaInfo();
        }

        if (keynoteMeta != null) {
            try {
                String path = EpisodeChunkManager.getKeynotePath(this.episodeId);

                File file = new File(path);
                if (file.exists()) {
                    isSuccess = true;
                }

            } catch (NoSdcardException e) {
                e.printStackTrace();
            }
        }

        if (true == isSuccess) {

            keynoteLoadSucc();
        } else {
            // 直接从线上去获取keynote信息
            super.loadKeynote();
        }

    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes to dialog button clicks so that onBroadcast can react to the dialogs declared
        // here.
        return super.onCreateBroadcastConfig()
                .addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {

        boolean isHandled = false;

        if (intent.getAction().equals(
                "DIALOG_BUTTON_CLICKED")) {

            DialogButtonClickIntent i = new DialogButtonClickIntent(intent);

            // Each of the four error dialogs ends the activity.
            if (i.match(this, AuthErrorAlertDialog.class)) {
                finish();
                isHandled = true;
            } else if (i.match(this, ServerErrorAlertDialog.class)) {
                finish();
                isHandled = true;
            } else if (i.match(this, NetworkErrorAlertDialog.class)) {
                finish();
                isHandled = true;
            } else if (i.match(this, KickedErrorAlertDialog.class)) {
                finish();
                isHandled = true;
            } else if (i.match(this, RestoreProgressDialog.class)) {
                // Seeks to the saved position if it is nonzero.
                restoreProgress();
                isHandled = true;
            }
        }

        // Broadcasts not matched here go to the superclass.
        if (!isHandled) {
            super.onBroadcast(intent);
        }

    }

    /**
     * Upserts a single row per user and episode, holding the bar position in seconds. When the
     * user is not logged in, or the query fails, nothing is saved.
     */
    private void saveProgress() {
        if (this.offlinePlay != null) {

            int progress = this.progressView.getProgress();
            RuntimeExceptionDao<PlayProgress, Integer> dao = DbHelper.createDao(PlayProgress.class);

            try {
                int uid = UserLogic.getInstance().getUserId();

                // An existing row is updated in place rather than adding a second row for the same
                // user and episode.
                PlayProgress record = dao.queryBuilder().where().eq("uid", uid).and()
                        .eq("episodeId", episodeId).queryForFirst();

                if (record != null) {
                    record.setProgress(progress);
                } else {
                    record = new PlayProgress(uid, this.episodeId, progress);
                }
                dao.createOrUpdate(record);


            } catch (SQLException e) {
                e.printStackTrace();
            } catch (NotLoginException e) {
                e.printStackTrace();
            }
        }
    }

    private void startSyncProgress() {
        L.d("OfflinePlayActivity", "startSyncProgress");

        // Posts the refresh message after 200 ms; handleMessage re-posts it after each refresh.
        this.mHandler.sendEmptyMessageDelayed(57, 200);
    }

    private void stopSyncProgress() {
        L.d("OfflinePlayActivity", "stopSyncProgress");

        // Removes any pending refresh, which breaks the 200 ms loop.
        this.mHandler.removeMessages(57);
    }

    private void syncProgress() {
        L.d("OfflinePlayActivity", "syncProgress");

        // Runs only while playing. Out-of-range positions, below 0 or past the duration, are
        // skipped, which leaves the bar unchanged.
        if (isPlaying) {
            int progress = offlinePlay.getPlayProgress();
            if (progress < 0 || progress > durationInSeconds) {
                return;
            }
            // setProgress also fires the bar listener with fromUser false, which goes through
            // seekTo without seeking the engine.
            this.progressView.setProgress(progress);

            String progressString = TimeUtils
                    .formatDurationInSeconds(progress);
            String durationString = TimeUtils
                    .formatDurationInSeconds(durationInSeconds);
            // Shows elapsed time over total, each formatted by TimeUtils.
            this.progressTimeView.setText(progressString + " / "
                    + durationString);

        }
    }

    /**
     * Returns the saved seconds for this user and episode, or 0 when there is no row or the lookup
     * fails.
     */
    private int getHisotryProgress() {
        int progress = 0;
        RuntimeExceptionDao<PlayProgress, Integer> dao = DbHelper.createDao(PlayProgress.class);

        try {
            PlayProgress record = dao.queryBuilder().where().eq("uid", UserLogic.getInstance().getUserId()).and().eq("episodeId", this.episodeId).queryForFirst();

            if (record != null) {
                progress = record.getProgress();
            }

            L.d("OfflinePlayActivity", "progress: " + progress);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NotLoginException e) {
            e.printStackTrace();
        }

        return progress;
    }

    private void restoreProgress() {
        int progress = getHisotryProgress();
        if (progress != 0) {
            seekTo(progress, true);
        }
    }

    private void startCheckLoading() {
        // Clears any pending stall-check message.
        stopCheckLoading();
    }

    private void stopCheckLoading() {

        this.mHandler.removeMessages(52);
    }

    /**
     * Compares the engine position with the previous reading. If it has not moved, the loading
     * dialog is shown; once it moves, the dialog is dismissed.
     */
    private void checkLoading() {

        if (this.offlinePlay != null) {
            int currProgress = offlinePlay.getPlayProgress();

            if (currProgress == lastProgress) {
                showLoadingDialog();
            } else {
                hideLoadingDialog();
            }

            L.d("OfflinePlayActivity", String.format(
                    "checkLoading currProgress:%d, lastProgress:%d",
                    currProgress, lastProgress));

            // Stored for the next comparison.
            lastProgress = currProgress;
        }

    }

    public void playButtonClicked(View v) {
        // Toggles playback and records whether the pause came from the user, which onPhoneIdle
        // checks.
        if (isPlaying) {
            userPause = true;
            pausePlay();
            Statistics.getInstance().onEvent(getActivity(), "video_replay_pause");
        } else {
            userPause = false;
            resumePlay();
            Statistics.getInstance().onEvent(getActivity(), "video_replay_replay");
        }
    }

    private void initProgressView(MediaInfo mediaInfo) {
        // The engine reports milliseconds, so 754300 ms becomes 754 s, and that is both the bar
        // maximum and the total shown.
        durationInSeconds = mediaInfo.getDuration() / 1000;
        String durationString = TimeUtils.formatDurationInSeconds(durationInSeconds);
        // The elapsed part starts at zero until the first refresh.
        progressTimeView.setText("00:00 / " + durationString);
        progressView.setMax(durationInSeconds);
    }

    /**
     * Always updates the bar and time text. Only when definitely is true, and the engine exists,
     * does it also seek the engine.
     */
    public void seekTo(int progress, boolean definitely) {
        if (initProgress == 0) {
            initProgress = progress;
        }
        progressView.setProgress(progress);
        String progressString = TimeUtils.formatDurationInSeconds(progress);
        String durationString = TimeUtils.formatDurationInSeconds(durationInSeconds);
        progressTimeView.setText(progressString + " / " + durationString);
        if (definitely && offlinePlay != null) {
            // The position is turned into a fraction of the bar maximum and mapped back onto the
            // duration. With duration and max both 600, progress 600 gives 1.0, then 0.9999, and
            // seek(599); progress 300 gives 0.4999, and seek(299).
            float percent = (float) (progress * 1.0 / progressView.getMax());
            // 稍微往前一点，避免定位到结尾之后
            if (percent > 0.0001f) {
                percent -= 0.0001f;
            } else {
                percent = 0.0f;
            }
            int currentPosition = (int) (durationInSeconds * percent);
            offlinePlay.seek(currentPosition);
            // Clearing the reference lets the next drag capture its own starting point.
            initProgress = 0;
        }
    }

    /**
     * Setup runs off the main thread because the meta may need a blocking network call.
     */
    private class InitOfflinePlayTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // 看一下EpisodeMeta是从网络上获取的还是本地存储着
                if (episodeMeta == null) {
                    GetEpisodeMetaApi api = new GetEpisodeMetaApi(
                            OfflinePlayActivity.this.episodeId);
                    episodeMeta = api.syncCall(OfflinePlayActivity.this.getActivity());
                }

                // Only after the meta is ready is the engine built, on the handler thread, through
                // message 100.
                mHandler.sendEmptyMessage(100);
                return null;

            } catch (ApiException e) {
                e.printStackTrace();
            } catch (RequestAbortedException e) {
                e.printStackTrace();
            }
            // Reached only when the meta fetch threw one of the two caught exceptions; then no
            // setup message is sent.
            initError();
            return null;
        }

        @Override
        protected void onPreExecute() {
        }
    }

    private void initOfflinePlay() {

        // The registry and the engine are each created once per activity. init and the callback
        // registrations run each time this method runs.
        if (null == contextRegistry) {
            contextRegistry = new Registry();
            contextRegistry.registerOfflinePlay(getActivity());
        }

        if (null == offlinePlay) {
            offlinePlay = new OfflinePlay();
        }

        /**
         * 初始化引擎
         */
        offlinePlay.init(coreDispatcher);
        offlinePlay.registerCallback(playCallback);
        // The storage callback gets this episode's id and meta.
        offlinePlay.registerStorageCallback(new StorageCallback(episodeId, episodeMeta));

        Ticket ticket = episode.getTicket();
        String sessionCookie = null;


        List<Cookie> cookies = FbCookieStore.getInstance().getCookies();
        // Takes the first cookie named "sess". If there is none, the ticket is given a null
        // cookie.
        for (Cookie cookie : cookies) {
            if (cookie.getName().equals("sess")) {
                sessionCookie = cookie.getValue();
                break;
            }
        }

        ticket.setCookie(sessionCookie);
        int ret = this.offlinePlay.openMedia(ticket);

        // A negative return from openMedia means the media did not open, and the shared error path
        // runs. Otherwise, playback continues through engine callbacks.
        if (ret < 0) {

            String text = String.format("Open Media Failed: %d", ret);
            Log.e(TAG, text);

            this.initError();

        } else {

            String text = String.format("Open Media Successed: %d", ret);
            Log.d(TAG, text);
        }
    }

    /**
     * Shown and dismissed by checkLoading while playback appears to be stalled.
     */
    public static class LoadingDialog extends FbProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.play_load_data);
        }

    }

    private void loadMyComment() {
        // The fetched comment is stored on success. onFinish posts the end message in every case,
        // so the landscape bar redraws with or without a comment.
        new EpisodeCommentMineApi(episodeId) {

            @Override
            protected void onSuccess(EpisodeComment episodeComment) {
                super.onSuccess(episodeComment);
                OfflinePlayActivity.this.myComment = episodeComment;
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                boolean ret = false;

                // 404未评价，非错误
                if (e.getStatusCode() == 404) {
                    // A 404 is treated as handled, so the superclass error handling is skipped for
                    // it.
                    ret = true;
                }

                return ret ? ret : super.onHttpStatusException(e);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mHandler.sendEmptyMessage(MSG_LOAD_MY_COMMENT_END);
            }

        }.call(this);
    }

    @Override
    protected void scrollHorizontal(float delta) {
        L.d(TAG, "scrollHorizontal: " + delta);
        super.scrollHorizontal(delta);
        // Each swipe delta moves the bar relative to where the swipe started, not relative to the
        // previous delta.
        progressController.onChange(delta);
    }

    @Override
    protected void scrollEnd() {
        L.d(TAG, "scrollEnd");
        super.scrollEnd();

        // 1: 水平滑动
        if (getDirection() == 1) {
            // Only a horizontal swipe ends in a seek.
            progressController.onEnd();
        }

    }

    private class ProgressController {

        int initProgress = 0;

        /**
         * On the first change of a swipe, the current bar value is captured, and the refresh loop
         * is stopped.
         */
        public void onChange(float delta) {

            if (initProgress == 0) {
                initProgress = progressView.getProgress();
            }

            stopSyncProgress();

            // Target is start plus 300 s per unit of delta, clamped to 0..duration. Starting at
            // 120, a delta of 0.1 gives 150; a delta of -0.5 gives -30, clamped to 0.
            int progress = (int) ((float) initProgress
                    + 300f
                    * delta);

            if (progress < 0) {
                progress = 0;
            }

            if (progress > durationInSeconds) {
                progress = durationInSeconds;
            }

            // Calling the seek bar listener directly reuses its preview path, which updates the
            // bar without seeking the engine yet.
            progressChangeListener.onProgressChanged(progressView, progress, true);

            isScrollScreen = true;

            renderSlowProgress(delta);

        }

        public void onEnd() {
            // Reuses the drag-release path, so a swipe seeks the engine just like letting go of
            // the bar.
            progressChangeListener.onStopTrackingTouch(progressView);
            initProgress = 0;
            isScrollScreen = false;

            progressTipContainer.setVisibility(View.GONE);

            Statistics.getInstance().onEvent(getActivity(), "video_replay_seek_screen");
        }
    }

    /**
     * Picks the arrow by comparing the drag value with the drag's starting point: forward if
     * later, backward if equal or earlier. It then shows position over total.
     */
    private void renderQuickProgress(int progress) {

        progressTipContainer.setVisibility(View.VISIBLE);
        if (initProgress < progress) {
            progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else {
            progressDirectionView.setImageResource(R.drawable.accelerate_prev);
        }

        String progressString = TimeUtils
                .formatDurationInSeconds(progress);
        String durationString = TimeUtils
                .formatDurationInSeconds(durationInSeconds);
        progressTipTimeView.setText(progressString + " / "
                + durationString);
    }

    private void renderSlowProgress(float delta) {
        progressTipContainer.setVisibility(View.VISIBLE);
        String str;

        // Shows the swipe offset rather than the target position. A delta of 0.05 gives 15 s,
        // shown with a plus sign; a delta of 0 falls into the backward branch and gets a minus
        // sign.
        int seconds = Math.abs(((int) ((float) SCROLL_MAX_TIME_SECONDS * delta)));

        String symbol = "+ ";
        if (delta > 0) {
            progressDirectionView.setImageResource(R.drawable.accelerate_next);
        } else {
            progressDirectionView.setImageResource(R.drawable.accelerate_prev);
            symbol = "- ";
        }
        str = symbol + TimeUtils.formatDurationInSeconds(seconds);

        progressTipTimeView.setText(str);
    }

    private void showLoadingDialog() {
        L.d("OfflinePlayActivity", "showLoadingDialog");
        // The dialog is shown and dismissed by its class, through the context delegate.
        mContextDelegate.showDialog(LoadingDialog.class);
    }

    private void hideLoadingDialog() {
        L.d("OfflinePlayActivity", "hideLoadingDialog");
        mContextDelegate.dismissDialog(LoadingDialog.class);
    }
}
