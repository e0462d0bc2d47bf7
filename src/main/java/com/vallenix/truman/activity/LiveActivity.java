/*
 * Runs a live class screen on top of a shared video activity. It builds the bottom bar, the mic
 * toggle and the chat input, then creates a Live engine tied to a Registry and enters the room
 * with a ticket that carries the "sess" cookie. Engine callbacks arrive through
 * handlePlayCallback, which starts async invocation, ends the class and opens the comment screen,
 * or feeds packet-loss samples into a 30-second window that toggles a weak-network banner. Message
 * codes 11 and 58 drive a handler loop that redraws the class time every 500 ms until
 * closeSyncLiveTime or destroy stops it. Phone-call state pauses playback by disposing the engine
 * and resumes it with a fresh instance.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.network.http.FbCookieStore;
import com.vallenix.android.common.ui.FbToast;
import com.vallenix.android.common.util.L;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.pdfrender.ArrayDeque;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.Ticket;
import com.vallenix.truman.engine.Live;
import com.vallenix.truman.engine.Registry;
import com.vallenix.truman.fragment.dialog.ProgressDialogFragment;
import com.vallenix.truman.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.apache.http.cookie.Cookie;

public class LiveActivity extends VideoActivity {
	private static final String TAG = "LiveActivity";
	/**
	 * A sample whose loss rate is at or above 3% counts as weak in statistics.
	 */
	private static final float NETWORK_WEAK_MAX_LOST_RATE = 0.03f;
	/**
	 * Width of the sliding window in ms; samples at least this old are dropped from
	 * lostRateBuffer.
	 */
	private static final int LOST_RATE_BUFFER_MAX_TIME = 30 * 1000; // 30s
	/**
	 * Maps the mic status codes read from roomInfo to icons. Codes 20 and 25 share the apply icon,
	 * and 60 and 999 are the codes that isMicUnavailable hides anyway.
	 */
	private static HashMap<Integer, Integer> MIC_STATUS_DRAWABLE_MAP = new HashMap<Integer, Integer>();
	static {
		MIC_STATUS_DRAWABLE_MAP.put(10, R.drawable.mic_idle);
		MIC_STATUS_DRAWABLE_MAP.put(20, R.drawable.mic_apply);
		MIC_STATUS_DRAWABLE_MAP.put(25, R.drawable.mic_apply);
		MIC_STATUS_DRAWABLE_MAP.put(30, R.drawable.mic_approved);
		MIC_STATUS_DRAWABLE_MAP.put(60, R.drawable.mic_unavailable);
		MIC_STATUS_DRAWABLE_MAP.put(999, R.drawable.mic_unavailable);
	}

	@ViewId(R.id.network_weak_tip)
	private View networkWeakView;
	/**
	 * Written only by statistics and clearNetWeak, and read by renderNetWeak to pick banner
	 * visibility.
	 */
	private boolean networkWeak = false;
	@ViewId(R.id.chat_send_btn)
	private View chatSendBtn;
	@ViewId(R.id.live_mic_land)
	private ImageView micIconLand;
	/**
	 * Looked up from chatInputArea in initView rather than bound by annotation, so it stays null
	 * until initView runs.
	 */
	private ImageView micIconPort;
	private TextView liveTimeText;
	private Registry contextRegistry = null;
	private Live live = null;

	/**
	 * One loss-rate sample stamped with its arrival time in ms since the epoch.
	 */
	public static class StatisticInfo {
		public long time;
		public float lostRate;

		public StatisticInfo(long time, float lostRate) {
			this.time = time;
			this.lostRate = lostRate;
		}
	}

	/**
	 * Samples in arrival order, oldest first: statistics appends and trims it, and clearNetWeak
	 * empties it.
	 */
	private ArrayDeque<StatisticInfo> lostRateBuffer = new ArrayDeque<StatisticInfo>();

	/**
	 * While true, a back press asks for confirmation instead of leaving; the class-end callback
	 * clears it.
	 */
	private boolean isClassStarted = false;

	public static class EnterRoomDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.progress_enter_room);
		}
	}

	/**
	 * Any button click on this dialog that reaches onBroadcast finishes the activity, as with the
	 * other error dialogs.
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
	 * Keeps the base negative label; a matching click logs the exit event and finishes.
	 */
	public static class QuitRoomAlertDialog extends FbAlertDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.quit_starting_room_alert);
		}
	}

	public static class ClassNotStartDialog extends FbAlertDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.live_class_not_start);
		}

		@Override
		protected String getNegativeButtonLabel() {
			return null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(getActivity(), "live");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity(), "live_resume");
	}

	@Override
	public void onDestroy() {
		// Cancels the pending time tick before the engine is disposed, so message 58 cannot redraw
		// after teardown.
		closeSyncLiveTime();
		destroyPlay();
		super.onDestroy();
	}

	@Override
	public BroadcastConfig onCreateBroadcastConfig() {
		return super.onCreateBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this);
	}

	@Override
	public void onBroadcast(Intent intent) {
		// Dialogs and actions that this class does not recognise fall through to the superclass
		// handler.
		boolean matched = false;
		if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
			matched = true;
			DialogButtonClickIntent dbcIntent = new DialogButtonClickIntent(intent);
			if (dbcIntent.match(this, AuthErrorAlertDialog.class)) {
				finish();
			} else if (dbcIntent.match(this, ServerErrorAlertDialog.class)) {
				finish();
			} else if (dbcIntent.match(this, NetworkErrorAlertDialog.class)) {
				finish();
			} else if (dbcIntent.match(this, KickedErrorAlertDialog.class)) {
				finish();
			} else if (dbcIntent.match(this, QuitRoomAlertDialog.class)) {
				MobclickAgent.onEvent(getActivity(), "live_lecture_exit");
				finish();
			} else if (dbcIntent.match(this, ClassNotStartDialog.class)) {
				finish();
			} else {
				matched = false;
			}
		}
		if(!matched) {
			super.onBroadcast(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (isClassStarted) {
			mContextDelegate.showDialog(QuitRoomAlertDialog.class);
		} else {
			super.onBackPressed();
		}

	}

	@Override
	protected void initView() {
		// Inflates with attachToRoot true. The inherited pageIndexView and fullScreenBtn are
		// assigned before super.initView runs at the end.
		View bottomView = getLayoutInflater().inflate(R.layout.play_live_bottom_bar, bottomBar, true);
		liveTimeText = (TextView) bottomView.findViewById(R.id.live_time);

		pageIndexView = (TextView) bottomView.findViewById(R.id.live_page_index);
		fullScreenBtn = bottomView.findViewById(R.id.live_to_land);

		micIconPort = (ImageView) chatInputArea.findViewById(R.id.chat_mic_port);

		// Both orientation icons share one listener, so each toggles the same mic state.
		View.OnClickListener micClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMic();
			}
		};

		micIconLand.setOnClickListener(micClickListener);
		micIconPort.setOnClickListener(micClickListener);

		TextWatcher chatInputTextWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enables the send button only while the field holds at least one character.
				String text = s.toString();
				if (text.length() > 0) {
					chatSendBtn.setEnabled(true);
				} else {
					chatSendBtn.setEnabled(false);
				}
			}
		};

		chatInputView.addTextChangedListener(chatInputTextWatcher);

		chatSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(getActivity(), "live_lecture_discuss");
				String message = chatInputView.getEditableText().toString();

				// With no engine the text stays in the field; the chat list scrolls to the bottom
				// in every branch.
				if (StringUtils.isEmpty(message)) {
					FbToast.makeText(getActivity(), R.string.chat_input_empty_tip, Toast.LENGTH_SHORT).show();
					chatInputView.requestFocus();
				} else if (live != null) {
					live.sendChatMessage(message);
					chatInputView.setText("");
				}
				getPortChatFragment().slideListViewToBottom();
			}
		});

		super.initView();
	}

	@Override
	protected void renderPort() {
		super.renderPort();
		MobclickAgent.onEvent(getActivity(), "live_lecture_vertical");
		chatInputArea.setVisibility(View.VISIBLE);
		renderMicIcon();
	}

	@Override
	protected void renderLand() {
		super.renderLand();
		MobclickAgent.onEvent(getActivity(), "live_lecture_cross");
		// Landscape has no chat input, so the keyboard is closed before the input area is hidden.
		hideKeyboard();
		chatInputArea.setVisibility(View.GONE);
		renderMicIcon();
		portGuideView.setVisibility(View.GONE);
	}

	@Override
	protected void renderMic() {
		super.renderMic();
		renderMicIcon();
		renderMicTip();
	}

	@Override
	protected void onRoomInfo(RoomInfo roomInfo) {
		super.onRoomInfo(roomInfo);
		// In portrait with the mic queue open, the first showing only marks the guide tip as seen
		// and leaves the guide visible; every later showing hides it.
		if (isPortrait(currOrientation) && !roomInfo.isMicQueueClosed()) {
			if (!getDataSource().getPrefStore().isTipShowed("guide.play.port")) {
				getDataSource().getPrefStore().setTipShowed("guide.play.port");
			} else {
				portGuideView.setVisibility(View.GONE);
			}
		}
	}

	private void toggleMic() {
		// If the user is not logged in, uid stays 0. For example, status 10 is set to 20 at once
		// and applyMic is sent, so the icon switches to the apply drawable before the engine
		// answers. Status 30 calls revokeMic and leaves the local status unchanged.
		if (!roomInfo.isMicQueueClosed() && live != null) {
			int uid = 0;
			try {
				uid = UserLogic.getInstance().getUserId();
			} catch (NotLoginException e) {
				e.printStackTrace();
			}
			// applying, queued or speaking
			boolean inQueueOrMic = roomInfo.getMyMicStatus() == 20
					|| roomInfo.getMyMicStatus() == 25
					|| roomInfo.getMyMicStatus() == 30;

			if (inQueueOrMic) {
				live.revokeMic(uid);
			} else {
				MobclickAgent.onEvent(getActivity(), "live_lecture_mirophone");
				roomInfo.setMyMicStatus(20);
				live.applyMic();
			}
			renderMicIcon();
		}
	}

	private void renderMicIcon() {
		// Shows only the icon for the current orientation; both icons get the same drawable, so a
		// rotation needs no redraw of the image.
		if (isMicUnavailable()) {
			micIconLand.setVisibility(View.GONE);
			micIconPort.setVisibility(View.GONE);
		} else {
			if (isPortrait()) {
				micIconPort.setVisibility(View.VISIBLE);
				micIconLand.setVisibility(View.GONE);
			} else {
				micIconLand.setVisibility(View.VISIBLE);
				micIconPort.setVisibility(View.GONE);
			}
			micIconLand.setImageResource(MIC_STATUS_DRAWABLE_MAP.get(roomInfo.getMyMicStatus()));
			micIconPort.setImageResource(MIC_STATUS_DRAWABLE_MAP.get(roomInfo.getMyMicStatus()));
		}
	}

	private boolean isMicUnavailable() {
		// A missing roomInfo also counts as unavailable, which lets renderMicIcon run before room
		// data arrives.
		return roomInfo == null || 60 == roomInfo.getMyMicStatus()
				|| 999 == roomInfo.getMyMicStatus();
	}

	/**
	 * Starts at idle, so a first reported status of 10 changes no tip.
	 */
	private int lastMicStatus = 10;

	private void renderMicTip() {
		// Acts only on a status change. For example, going from 25 to 30 shows the approved tip,
		// then message 55 after 2000 ms swaps in the speak tip. Any status other than 25 or 30
		// cancels a pending 55 and hides the tip.
		if (roomInfo.getMyMicStatus() != lastMicStatus) {
			switch (roomInfo.getMyMicStatus()) {
			case 25:
				tipImgView.setImageResource(R.drawable.mic_queue_default);
				tipTextView.setText(R.string.play_mic_apply);
				showDelayHideTip();
				break;
			case 30:
				MobclickAgent.onEvent(getActivity(), "live_lecture_speak");
				tipImgView.setImageResource(R.drawable.mic_queue_alarm);
				tipTextView.setText(R.string.play_mic_approved);
				showTip();
				mHandler.sendEmptyMessageDelayed(55, 2000);
				break;
			default:
				mHandler.removeMessages(55);
				hideTip();
			}
			lastMicStatus = roomInfo.getMyMicStatus();
		}
	}

	private void renderLiveTime() {
		if (episode == null || roomInfo == null) {
			return;
		}
		long now = System.currentTimeMillis();
		String liveTime;
		// Picks one of three texts. For an episode starting at 10:00 with the class not started,
		// at 10:05 this shows the expired text with 5 minutes, and at 9:55 the countdown with 5
		// minutes. Once the class starts, the room's own start time is used.
		if (roomInfo.isClassStart()) {
			liveTime = String.format(getString(R.string.play_live_time_play),
					TimeUtils.formatDurationInMs(now - roomInfo.getStartTime()));
		} else if (now > episode.getStartTime()) {
			liveTime = String.format(getString(R.string.play_live_time_expired),
					TimeUtils.formatDurationInMs(now - episode.getStartTime()));
		} else {
			liveTime = String.format(getString(R.string.play_live_time_preplay),
					TimeUtils.formatDurationInMs(episode.getStartTime() - now));
		}
		liveTimeText.setText(liveTime);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// After destroyPlay sets destroy, every message is dropped, which also ends the 58 loop.
		if (destroy) {
			return false;
		}
		boolean handled = false;
		// Only 58 is marked handled; 11 and 55 also pass on to the superclass after their work.
		switch (msg.what) {
		case 11:
			syncLiveTime();
			break;
		case 55: // show speak tip
			tipImgView.setImageResource(R.drawable.mic_queue_speak);
			tipTextView.setText(R.string.play_mic_speak);
			showTip();
			break;
		case 58:
			renderLiveTime();
			syncLiveTime();
			handled = true;
			break;
		default:
			break;
		}
		if (handled) {
			return true;
		}
		return super.handleMessage(msg);
	}

	@Override
	protected boolean handlePlayCallback(Message msg) {
		// The engine's payload types are fixed per code: 2 carries a Long for invokeAsync and 980
		// carries a Float loss rate.
		boolean handled = true;
		switch (msg.what) {
		case 2:
			live.invokeAsync((Long) msg.obj);
			break;
		case 6: // 直播结束
			// Stops the time loop before leaving for the episode comment screen and finishing.
			isClassStarted = false;
			closeSyncLiveTime();
			ActivityUtils.toEpisodeComment(getActivity(), episodeId);
			finish();
			break;
		case 980:
			float lostRate = (Float) msg.obj;
			statistics(lostRate);
			break;
		default:
			handled = false;
		}

		if (handled) {
			return true;
		}

		return super.handlePlayCallback(msg);
	}

	@Override
	protected void initEngine() {
		L.d(TAG, "initEngine");
		// The Registry is created once and kept, while Live is rebuilt on each call. It is inited
		// with coreDispatcher and given the callback before enterRoom, which uses it.
		if (contextRegistry == null) {
			contextRegistry = new Registry();
			contextRegistry.registerLive(this);
		}
		live = new Live();
		live.init(coreDispatcher);
		live.registerCallback(playCallback);
		enterRoom();
	}

	@Override
	protected void onPhoneIdle() {
		L.d(TAG, "onPhoneIdle");
		// A call ending restarts playback with a fresh engine.
		resumePlay();
	}

	@Override
	protected void onPhoneBusy() {
		L.d(TAG, "onPhoneBusy");
		// An incoming or active call tears the engine down rather than just pausing it.
		pausePlay();
	}

	private void syncLiveTime() {
		// Posts one tick; case 58 in handleMessage posts the next, forming the loop.
		mHandler.sendEmptyMessageDelayed(58, 500);
	}

	private void closeSyncLiveTime() {
		mHandler.removeMessages(58);
	}

	private void resumePlay() {
		// Clears destroy first so handleMessage processes messages again; message 11 then restarts
		// the time loop.
		destroy = false;
		showCover();
		mContextDelegate.showDialog(EnterRoomDialog.class);
		if (contextRegistry == null) {
			contextRegistry = new Registry();
			contextRegistry.registerLive(this);
		}
		live = new Live();
		mHandler.sendEmptyMessage(11);
	}

	private void pausePlay() {
		showCover();
		destroyPlay();
	}

	private void destroyPlay() {
		// Sets destroy before disposing so queued handler messages stop at once; the weak-network
		// state is reset as well.
		destroy = true;
		if (live != null) {
			live.dispose();
			live = null;
		}
		if (contextRegistry != null) {
			contextRegistry.unRegisterLive();
			contextRegistry = null;
		}
		clearNetWeak();
	}

	protected void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Skips the hide call when no input method is active.
		if (inputManager.isActive()) {
			inputManager.hideSoftInputFromWindow(chatInputView.getWindowToken(), 0);
		}
	}

	private void enterRoom() {
		L.d(TAG, "real enterRoom");
		Ticket ticket = episode.getTicket();
		String cookie = null;

		// Uses the value of the first cookie named "sess"; if there is none, the ticket carries a
		// null cookie.
		for (Cookie c : FbCookieStore.getInstance().getCookies()) {
			String name = c.getName();
			if (name.equals("sess")) {
				cookie = c.getValue();
				break;
			}
		}
		ticket.setCookie(cookie);
		int retCode = live.enterRoom(ticket);
		String retMsg = null;
		// The engine return code is only logged, and a negative code means the room was not
		// entered.
		if (retCode < 0) {
			retMsg = String.format("Enter Room Failed: %d", retCode);
			L.d(TAG, retMsg);
		} else {
			retMsg = String.format("Enter Room Successed: %d", retCode);
			L.d(TAG, retMsg);
		}

	}

	private void statistics(float lostRate) {
		// For example, samples at 0, 10, 20 and 30 s with loss 0.05, 0.04, 0.03 and 0.01: at 30 s
		// the 0 s sample is removed, leaving two weak samples, so the network is not weak.
		long time = System.currentTimeMillis();
		lostRateBuffer.add(new StatisticInfo(time, lostRate));

		StatisticInfo oldestInfo = lostRateBuffer.peekFirst();
		// The list is never empty after the add. No decision is made until the oldest sample is 30
		// s old, so a short session never shows the banner.
		if (oldestInfo == null || time - oldestInfo.time < LOST_RATE_BUFFER_MAX_TIME) {
			return;
		}
		int netWeakCount = 0;
		for (StatisticInfo info : lostRateBuffer) {
			if (time - info.time >= LOST_RATE_BUFFER_MAX_TIME) {
				lostRateBuffer.remove(info);
			} else if (info.lostRate >= NETWORK_WEAK_MAX_LOST_RATE) {
				netWeakCount++;
			}
		}

		// Three or more weak samples within the window mark the network as weak; fewer clear it.
		if (netWeakCount >= 3) {
			networkWeak = true;
		} else {
			networkWeak = false;
		}
		renderNetWeak();
	}

	private void clearNetWeak() {
		// Emptying the buffer makes a new engine start its window from scratch.
		lostRateBuffer.clear();
		networkWeak = false;
		renderNetWeak();
	}

	private void renderNetWeak() {
		if (networkWeak) {
			showNetWeak();
		} else {
			hideNetWeak();
		}
	}

	private void showNetWeak() {
		networkWeakView.setVisibility(View.VISIBLE);
	}

	private void hideNetWeak() {
		networkWeakView.setVisibility(View.GONE);
	}

}
