/*
 * Plays one video URL at a time through a Vitamio MediaPlayer owned by a bound service, which
 * local clients reach through MediaPlayBinder and the MediaPlayerControl methods. prepare builds a
 * fresh player and prepares it asynchronously, and the player's callbacks then move currentState
 * forward. start, pause and seekTo record a wanted targetState or a pending seek, so calls made
 * before preparation finishes are applied in onPrepared. Each change is reported to the single
 * registered listener. Completion releases the player, so the URL must be prepared again before it
 * can be replayed.
 */
package com.vallenix.android.sikao.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.UniApplication;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.sikao.util.VitamioUtils;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

/**
 * 视频播放服务，基于 Vitamio 的 MediaPlayer
 * 
 * 内部状态：STATE_IDLE -> STATE_PREPARING -> STATE_PREPARED -> STATE_PLAYING / STATE_PAUSED
 * -> STATE_PLAYBACK_COMPLETED，出错时进入 STATE_ERROR；播放结束或释放播放器后回到 STATE_IDLE
 */
public class MediaPlayService extends Service implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayerControl {
	/**
	 * Receives playback events. onPrepared gets the position the pending seek was applied at, or
	 * 0, and onStart gets whether playback actually began.
	 */
	public interface OnMediaPlayerStateChangedListener {
		public void onStart(boolean isInPlaybackState);

		public void onComplete();

		public void onPause();

		public void onPrepared(int seek);

		public void onBufferUpdate(int percentage);

		public void onSeeking();

		public void onSeekComplete(int pos);

		public void onError();
	}

	public class MediaPlayBinder extends Binder {
		public MediaPlayService getService() {
			return MediaPlayService.this;
		}
	}

	private OnMediaPlayerStateChangedListener listener;
	// 当前正在播放的视频
	private String url;
	// 当前的播放器
	private MediaPlayer player = null;
	// 当前的播放状态，与 Vitamio 相关
	private Status currentState = Status.STATE_IDLE;
	// 缓冲进度
	private int bufferSize = 0;
	// 视频长度
	private int duration = -1;
	// 准备完成后要跳转到的位置
	private int seekWhenPrepared = -1;
	// 是否正在拖动进度条
	private boolean seeking = false;
	// 是否有链接库
	private boolean isVitamioAvailable = false;
	// 拖动进度条的目标位置
	private int seek;

	private final MediaPlayBinder binder = new MediaPlayBinder();

	private enum Status {
		STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_PLAYBACK_COMPLETED
	}

	/**
	 * The state callers asked for. A start made before preparation completes only sets this, and
	 * onPrepared starts playback when it is STATE_PLAYING.
	 */
	private Status targetState = Status.STATE_IDLE;

	@Override
	public void onCreate() {
		super.onCreate();

		// The library check needs an Activity, which is taken from the app runtime. When
		// initialization has already happened, the libraries are taken as present.
		Activity activity = UniRuntime.getInstance().getCurrentActivity();

		// 如果没有初始化，则尝试
		if (!VitamioUtils.isInitialized(activity)) {
			isVitamioAvailable = LibsChecker.checkVitamioLibs(activity);
		} else {
			isVitamioAvailable = true;
		}
	}

	@Override
	public boolean isLibsReady() {
		return isVitamioAvailable;
	}

	/**
	 * isHandling needs the player already prepared for this URL, while isPrepared below also
	 * accepts one still preparing. Both throw if url is null.
	 */
	@Override
	public boolean isHandling(String url) {
		return isInPlaybackState() && url.equals(this.url);
	}

	@Override
	public boolean isPrepared(String url) {
		return url.equals(this.url) && isInPlaybackOrPreparingState();
	}

	@Override
	public void prepare(String url) {
		// If the same URL is already prepared or preparing, the current player is kept instead of
		// being restarted.
		if (isPrepared(url)) {
			L.d(this, "already prepare " + url);
			return;
		}

		this.url = url;

		// Resetting here discards any seek requested before this call, so seekTo must come after
		// prepare for the seek to be applied on preparation.
		duration = -1;
		seekWhenPrepared = -1;

		// releasePlayer nulls the field, which lets newPlayer build a fresh instance instead of
		// returning the old one.
		releasePlayer();

		player = newPlayer();

		L.d(this, "prepare " + url);
		try {
			player.setDataSource(url);
			currentState = Status.STATE_PREPARING;
			player.prepareAsync();
		} catch (IOException e) {
			// A data-source failure is reported through the same path the player's own errors use.
			onError(player, 1, 0);
			L.e(this, e);
		}
	}

	@Override
	public void onDestroy() {
		L.d(this, "on destroy");
		super.onDestroy();
		releasePlayer();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		L.d(this, "on prepared " + seekWhenPrepared + " " + getDuration());

		currentState = Status.STATE_PREPARED;

		int seekToPosition = seekWhenPrepared;
		if (seekToPosition >= 0) {
			seekToPosition = validPosition(seekToPosition);
			seekTo(seekToPosition);
		}

		if (listener != null) {
			listener.onPrepared(seekToPosition < 0 ? 0 : seekToPosition);
		}

		if (targetState == Status.STATE_PLAYING) {
			start();
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// The seeking flag is cleared only after a one-second delay, so getCurrentPosition keeps
		// returning the seek target during that window.
		UniRuntime.getInstance().postRunnableDelayed(new Runnable() {

			@Override
			public void run() {

				seeking = false;
				L.d(MediaPlayService.this, "on seek complete " + getCurrentPosition());

				if (listener != null) {
					listener.onSeekComplete(getCurrentPosition());
				}
			}
		}, 1000);

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		L.d(this, "on error " + what);
		currentState = Status.STATE_ERROR;
		targetState = Status.STATE_ERROR;

		if (listener != null) {
			listener.onError();
		}

		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		int duration = getDuration();
		// Blends the buffered percent with the played fraction. For example, duration 100000,
		// position 50000 and percent 20 give 80*50000/100000+20 = 60. When the duration is
		// unknown, the raw percent is used, and the listener hears only changed values.
		int newBufferSize = duration > 0 ? (100 - percent) * getCurrentPosition() / duration + percent : percent;
		if (listener != null && newBufferSize != bufferSize) {
			listener.onBufferUpdate(newBufferSize);
			bufferSize = newBufferSize;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		L.d(this, "on completion " + getCurrentPosition());

		currentState = Status.STATE_PLAYBACK_COMPLETED;
		targetState = Status.STATE_PLAYBACK_COMPLETED;

		if (listener != null) {
			listener.onComplete();
		}
		// Releases the player and returns both states to STATE_IDLE right after listeners have
		// seen completion.
		stopPlayback();
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
			L.d(this, "buffering start " + mp.getBufferProgress());
		} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
			L.d(this, "buffering end " + mp.getBufferProgress() + " " + getDuration());
			// A buffering-end event with the whole stream loaded forces the reported buffer to
			// 100. Returning false leaves the event unhandled.
			if (listener != null && mp.getBufferProgress() == 100) {
				bufferSize = 100;
				listener.onBufferUpdate(bufferSize);
			}

		}

		return false;
	}

	/**
	 * Does nothing when no player exists. duration is kept, so getDuration still returns the last
	 * value until prepare resets it.
	 */
	public void stopPlayback() {
		if (player != null) {
			player.stop();
			player.release();
			player = null;

			bufferSize = 0;
			seekWhenPrepared = -1;
			seeking = false;
			currentState = Status.STATE_IDLE;
			targetState = Status.STATE_IDLE;
		}
	}

	private MediaPlayer newPlayer() {
		// Creates and wires a player only when none exists; otherwise the current one is returned
		// unchanged.
		if (player == null) {
			player = new MediaPlayer(UniApplication.getInstance());
			player.setOnPreparedListener(this);
			player.setOnBufferingUpdateListener(this);
			player.setOnInfoListener(this);
			player.setOnErrorListener(this);
			player.setOnCompletionListener(this);
			player.setOnSeekCompleteListener(this);

			bufferSize = 0;
			seekWhenPrepared = -1;
			currentState = Status.STATE_IDLE;
			targetState = Status.STATE_IDLE;
		}

		return player;
	}

	private void releasePlayer() {
		this.stopPlayback();
	}

	@Override
	public void setMediaPlayerStateChangedListener(
			OnMediaPlayerStateChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void start() {
		L.d(this, " start " + isInPlaybackState());
		// Before preparation only targetState changes, and the listener is told whether playback
		// really began.
		if (isInPlaybackState()) {
			player.start();
			currentState = Status.STATE_PLAYING;
		}

		targetState = Status.STATE_PLAYING;

		if (listener != null) {
			listener.onStart(isInPlaybackState());
		}
	}

	@Override
	public void pause() {
		L.d(this, "pause");
		if (isInPlaybackState()) {
			if (player.isPlaying()) {
				player.pause();
				currentState = Status.STATE_PAUSED;
			}
		}

		// Recording PAUSED stops onPrepared from auto-starting a player that is still preparing.
		targetState = Status.STATE_PAUSED;

		if (listener != null) {
			listener.onPause();
		}
	}

	@Override
	public int getDuration() {
		int duration;
		// Caches the first positive duration read from the player; -1 means the duration is not
		// yet known.
		if (isInPlaybackState()) {
			if (this.duration > 0)
				duration = this.duration;
			else
			{
				this.duration = (int) player.getDuration();
				L.d(MediaPlayService.this, "duration is " + this.duration);
				duration = this.duration;
			}
		}else{			
			duration = this.duration;
		}

		return duration;
	}

	@Override
	public int getCurrentPosition() {
		int pos;
		// During a seek the target is returned. In playback the value is clamped to the duration.
		// Otherwise the pending seek is returned, or -1 when there is none.
		if (isSeeking()) {
			pos = seek;
		} else if (isInPlaybackState()) {
			pos = (int) player.getCurrentPosition();
			if (pos > getDuration())
				pos = getDuration();
		} else {
			pos = seekWhenPrepared;
		}

		return pos;
	}

	@Override
	public void seekTo(int pos) {
		// Listeners hear onSeeking even when the seek is only deferred, and negative targets
		// become 0.
		if (listener != null) {
			listener.onSeeking();
		}

		if (pos < 0)
			pos = 0;

		pos = validPosition(pos);

		// While the player is unprepared, the position is stored and applied later by onPrepared.
		if (isInPlaybackState()) {
			L.d(this, "seek to " + pos + " " + getDuration() + " " + isInPlaybackState());

			seeking = true;
			seek = pos;
			seekWhenPrepared = -1;
			player.seekTo(pos);
		} else {
			seekWhenPrepared = pos;
		}
	}

	@Override
	public boolean isPlaying() {
		return (isInPlaybackState() && player.isPlaying());
	}

	@Override
	public int getBufferPercentage() {
		return bufferSize;
	}

	/**
	 * No audio session id is exposed. Pause is allowed, while seeking back and forward is reported
	 * as unavailable.
	 */
	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	private boolean isSeeking() {
		return seeking;
	}

	// 如果目标位置距离结尾不足 margin 毫秒，则退回到结尾前 margin 毫秒处
	private int validPosition(int pos) {
		// For example, duration 60000 and pos 58000 differ by 2000, which is under 5000, so 55000
		// is returned. Videos shorter than 5000 are left as they are.
		int margin = 5000;
		if (getDuration() >= margin
				&& Math.abs(pos - getDuration()) < margin) {
			return getDuration() - margin;
		}

		return pos;
	}

	/**
	 * Playable means PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED with a live player.
	 */
	private boolean isInPlaybackState() {
		return player != null && currentState != Status.STATE_ERROR
				&& currentState != Status.STATE_IDLE
				&& currentState != Status.STATE_PREPARING;
	}

	private boolean isInPlaybackOrPreparingState() {
		return player != null && currentState != Status.STATE_ERROR
				&& currentState != Status.STATE_IDLE;
	}

	/**
	 * Hands local clients the MediaPlayBinder, whose getService returns this instance.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		// Return the communication channel to the service.

		return binder;
	}

}
