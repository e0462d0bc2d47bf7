/*
 * Abstract base screen for playing a class episode: it reads the episode id and play type from the
 * launching intent, then runs a startup chain through its own Handler. MSG_INITIALIZED loads the
 * episode, MSG_EPISODE_LOADED renders the cover and loads assistant ids, and
 * MSG_ASSISTANTS_LOAD_END builds the engine callback before calling the subclass's initEngine.
 * Engine events arrive on a main-looper handler inside that callback and update the shared
 * roomInfo, chat, mic queue, keynote page and strokes. Keynote PDFs are fetched by a background
 * task and drawn page by page into one reused bitmap. Orientation, gesture volume, screen
 * brightness and phone and network receivers are managed alongside; subclasses supply initEngine
 * and onPhoneIdle.
 */
package com.vallenix.truman.activity.base;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.UniRuntime;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.exception.NotLoginException;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.NetworkUtils;
import com.vallenix.pdfrender.MuPDFCore;
import com.vallenix.truman.api.EpisodeAssistantApi;
import com.vallenix.truman.api.GetEpisodeApi;
import com.vallenix.truman.api.KeynotesMetaApi;
import com.vallenix.truman.constant.CourseUrl;
import com.vallenix.truman.data.Episode;
import com.vallenix.truman.data.KeynoteInfo;
import com.vallenix.truman.data.KeynoteMeta;
import com.vallenix.truman.data.Message;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.Stroke;
import com.vallenix.truman.data.UserInfo;
import com.vallenix.truman.engine.CoreDispatcher;
import com.vallenix.truman.exception.NoSdcardException;
import com.vallenix.truman.fragment.ChatFragment;
import com.vallenix.truman.fragment.ChatFragmentLand;
import com.vallenix.truman.fragment.MicFragment;
import com.vallenix.truman.fragment.StrokeFragment;
import com.vallenix.truman.logic.UserInfoLogic;
import com.vallenix.truman.logic.download.episode.EpisodeChunkManager;
import com.vallenix.truman.logic.download.episode.HttpDownloader;
import com.vallenix.truman.ui.KeynoteContainer;
import com.vallenix.truman.ui.adapter.MicQueueAdapter;
import com.vallenix.truman.util.BrightnessUtils;
import com.vallenix.truman.util.TimeUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放的通用逻辑
 */
public abstract class VideoActivity extends BaseActivity implements Handler.Callback {

	protected static final String LOG_TAG = VideoActivity.class.getName();
	/**
	 * What codes for this activity's own Handler (handleMessage); engine events use a separate
	 * handler and their own codes in initPlayCallback.
	 */
	protected static final int MSG_INITIALIZED = 1;
	protected static final int MSG_INIT_ERROR = 2;
	protected static final int MSG_ROOM_ENTER = 5;
	protected static final int MSG_ROOM_QUIT = 6;
	protected static final int MSG_EPISODE_LOADED = 11;
	protected static final int MSG_EPISODE_LOAD_ERROR = 12;
	protected static final int MSG_KEYNOTE_LOAD_START = 21;
	protected static final int MSG_KEYNOTE_LOADED = 22;
	protected static final int MSG_KEYNOTE_LOAD_ERROR = 23;
	protected static final int MSG_KEYNOTE_LOAD_END = 24;
	protected static final int MSG_ASSISTANTS_LOAD_START = 31;
	protected static final int MSG_ASSISTANTS_LOAD_SUCC = 32;
	protected static final int MSG_ASSISTANTS_LOAD_ERROR = 33;
	protected static final int MSG_ASSISTANTS_LOAD_END = 34;
	protected static final int MSG_INIT_ENGINE = 100;
	protected static final int MSG_HIDE_BAR = 51;
	protected static final int MSG_CHECK_LOADING_DATA = 52;
	protected static final int MSG_HIDE_TIP = 54;
	protected static final int MSG_MIC_SPEAK_TIP = 55;
	protected static final int MSG_SENSOR_LISTEN_START = 56;
	protected static final int MSG_REPLAY_PROGRESS_SYNC = 57;
	protected static final int MSG_RENDER_LIVE_TIME = 58;
	protected static final int MSG_PLAY_SUCC_COUNT = 59;
	/**
	 * Caps the landscape mic list, current speaker included, in renderMicQueueList.
	 */
	protected static final int MIC_QUEUE_MAX_SHOW = 3;
	/**
	 * Intent extras read by readIntent; a missing or negative value makes the activity finish.
	 */
	public static final String KEY_EPISODE_ID = "episode_id";
	public static final String KEY_PLAY_TYPE = "play_type";

	/**
	 * Expected values for KEY_PLAY_TYPE; this class itself only checks that the value is not
	 * negative.
	 */
	public static final int PLAY_TYPE_LIVE = 1;
	public static final int PLAY_TYPE_REPLAY = 2;
	public static final int PLAY_TYPE_OFFLINE = 3;

	// Fragment相关
	private static final String strokeFragmentTag = "com.vallenix.android.uni.Replay.stroke";
	private static final String chatFragmentTag = "com.vallenix.android.uni.Replay.chat";
	/**
	 * Holds the portrait chat page at index 0 and the mic page at index 1; getPortChatFragment and
	 * getPortMicFragment depend on that order.
	 */
	private FragmentPagerItemAdapter chatPortAdapter = null;

	// 上下文
	protected Handler mHandler;
	/**
	 * Passed to GetEpisodeApi and to the keynote download URL.
	 */
	protected int courseId = 3;
	protected int episodeId;
	protected int playType;
	protected Episode episode;
	protected RoomInfo roomInfo;
	protected KeynoteInfo keynoteInfo;
	protected KeynoteMeta keynoteMeta;
	/**
	 * Refreshed from the resource configuration by renderOrientation; isPortrait() and
	 * isLandscape() read this copy.
	 */
	protected int currOrientation;
	/**
	 * Set first in onDestroy; both handlers and MicRenderLand.render return early once it is true,
	 * so delayed messages and engine events after teardown do nothing.
	 */
	protected boolean destroy = false;
	/**
	 * Set on error code 409; after that, later error events only dismiss the init dialog.
	 */
	protected boolean isKickout = false;
	/**
	 * Replaced by the result of loadAssistants and copied into roomInfo each time new room info
	 * arrives.
	 */
	protected List<Integer> assistantList = new ArrayList<Integer>();
	/**
	 * Both are built in initPlayCallback, which runs only after the assistant request finishes.
	 */
	protected com.vallenix.truman.engine.Callback playCallback;
	protected CoreDispatcher coreDispatcher;

	// view
	@ViewId(R.id.keynote_container)
	protected ViewGroup videoContainer;
	@ViewId(R.id.cover_page)
	protected ViewGroup coverContainer;
	@ViewId(R.id.play_area)
	protected ViewGroup playArea;
	@ViewId(R.id.keynote_view)
	protected ImageView keynoteView;
	@ViewId(R.id.keynote_inner_container)
	protected ViewGroup keynoteContainer;
	@ViewId(R.id.refresh_keynote_container)
	protected ViewGroup refreshKeynoteContainer;
	@ViewId(R.id.keynote_reload)
	protected View keynoteReloadView;
	@ViewId(R.id.cover_episode_title)
	protected TextView coverEpisodeTitleView;
	@ViewId(R.id.cover_teacher_name)
	protected TextView coverTeacherNameView;
	@ViewId(R.id.cover_episode_time)
	protected TextView coverEpisodeTimeView;
	@ViewId(R.id.play_tip_container)
	protected ViewGroup tipContainer;
	@ViewId(R.id.play_tip_img)
	protected ImageView tipImgView;
	@ViewId(R.id.play_tip_text)
	protected TextView tipTextView;
	@ViewId(R.id.title_bar_land)
	protected ViewGroup titleBarLand;
	@ViewId(R.id.title_bar)
	protected View titleBarContainer;
	@ViewId(R.id.play_area_wrapper)
	protected ViewGroup playAreaWrapper;
	// 横屏title
	@ViewId(R.id.land_bar_title)
	protected TextView landBarTitle;
	@ViewId(R.id.land_bar_back)
	protected View landBarBackView;

	@ViewId(R.id.play_area_mask)
	private View playAreaMask;
	@ViewId(R.id.keynote_wrapper)
	KeynoteContainer keynoteWrapperView;

	// 竖屏页面View
	@ViewId(R.id.title_bar_port)
	protected View titleBarPort;
	@ViewId(R.id.port_play_guide)
	protected View portGuideView;
	// 顶部bar相关
	@ViewId(R.id.back_port)
	protected View backPortView;

	// bottom bar
	@ViewId(R.id.bottom_bar)
	protected ViewGroup bottomBar;
	/**
	 * Not marked with ViewId; initView, the bar renderers and showKeynote dereference these, so
	 * both must be non-null before initView runs.
	 */
	protected TextView pageIndexView;
	protected View fullScreenBtn;
	@ViewId(R.id.play_mask)
	protected View maskView;
	// chat
	@ViewId(R.id.chat_area)
	protected ViewGroup chatArea;
	@ViewId(R.id.chat_input)
	protected EditText chatInputView;
	@ViewId(R.id.chat_input_area)
	protected ViewGroup chatInputArea;
	@ViewId(R.id.chat_port_main_container)
	protected ViewPager chatPortContainer;
	@ViewId(R.id.chat_port_tabs)
	protected SmartTabLayout chatPortTabs;
	// 展示更多信息
	@ViewId(R.id.chat_top_message_land)
	protected TextView topMessageLandView;
	private int titleBarPortH;
	private int titleBarLandH;
	private int marginNormal;

	@ViewId(R.id.right_container_land)
	protected ViewGroup landRightContainer;
	@ViewId(R.id.mic_queue_land)
	protected ListView micQueueListLand;
	@ViewId(R.id.mic_queue_land_divider)
	protected View micQueueDividerLand;
	@ViewId(R.id.mic_student_name_land)
	protected TextView studentNameViewLand;
	@ViewId(R.id.mic_teacher_name_land)
	protected TextView teacherNameViewLand;
	@ViewId(R.id.mic_student_area_land)
	protected ViewGroup studentMicAreaLand;

	@ViewId(R.id.mic_queue_switch_land)
	protected ImageView micQueueSwitchViewLand;
	@ViewId(R.id.play_chat_switch)
	protected ImageView chatSwitchView;
	/**
	 * Right margin of the chat switch while the landscape right container is open; computed in
	 * initView.
	 */
	private int chatSwitchMargin;
	@ViewId(R.id.screen_lock_switch)
	private ImageView screenLockSwitch;

	protected ChatFragmentLand chatFragmentLand = null;
	protected MicRenderLand micRenderLand = null;

	/**
	 * Pinned message; shown only in landscape, and kept while in portrait so renderLand can show
	 * it later.
	 */
	private Message topMessage;

	// 手势相关
	protected OrientationEventListener orientationListener;
	protected GestureDetector mGestureDetector;
	protected MyGestureListener gestureListener;
	protected AudioManager audioManager;
	/**
	 * Used both for the hardware volume keys (setVolumeControlStream) and for the gesture volume
	 * in VolumeController.
	 */
	int audioStream = AudioManager.STREAM_MUSIC;
	private static final int ORIENTATION_INITIAL = -1;
	/**
	 * Reference angle for orientationListener; -1 means the next sensor reading becomes the
	 * reference.
	 */
	private int startRotation;
	/**
	 * While true, rotating the device never releases the pinned landscape orientation.
	 */
	private boolean screenLocked = false;
	protected VolumeController volumeController;

	// 课件相关
	private MuPDFCore pdfCore = null;
	private MuPDFCore.Cookie pdfCookie = null;
	/**
	 * Allocated once at the first drawn page's scaled size and reused for every later page;
	 * recycled in onDestroy.
	 */
	private Bitmap keynoteBitmap = null;
	/**
	 * 1.0 or 0.5, chosen once in onCreate by initPdfScaleRate; multiplies the PDF page size into
	 * bitmap pixels.
	 */
	private float pdfScaleRate = 1.0F;
	private int keynoteImgW = 0;
	private int keynoteImgH = 0;
	/**
	 * Non-null once a fetch has started; it is not cleared when the task finishes, so loadKeynote
	 * starts at most one fetch until reloadKeynote resets it.
	 */
	private FetchKeynoteTask fetchKeynoteTask = null;

	// 更多菜单
	@ViewId(R.id.land_bar_more)
	private View landBarMoreView;
	@ViewId(R.id.more_menu)
	private ViewGroup moreMenu;

	// 亮度控制
	private int curBrightness = 0;
	/**
	 * Last level actually applied by the seek bar; a new progress is applied only when it differs
	 * from this by more than 15.
	 */
	private int lastBrightness = curBrightness;
	@ViewId(R.id.more_menu_brightness_control)
	private SeekBar brightnessControlBar;
	/**
	 * System auto-brightness setting read at each resume; recoverBrightness restores auto mode on
	 * pause when this is true.
	 */
	private boolean isSystemAutoBrightness = true;
	/**
	 * Whether auto mode is still on for this screen; the first user move of the brightness bar
	 * switches auto off and clears it.
	 */
	private boolean isPresentAutoBrightness = true;
	/**
	 * System brightness read at resume; restored on pause when the system was in manual mode.
	 */
	private int originalBrightness = 0;
	private final String KEY_SAVED_INSTANCE_STATE_BRIGHTNESS = "brightness";
	@ViewId(R.id.land_play_guide)
	protected View landGuideView;

	// 电话事件监测
	BroadcastReceiver telephoneReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A phone state of idle calls onPhoneIdle; any other state, and an outgoing call,
			// calls onPhoneBusy.
			if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
				String phoneState = intent.getStringExtra("state");
				if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
					onPhoneIdle();
				} else {
					onPhoneBusy();
				}
			} else if (intent.getAction().equals(
					"android.intent.action.NEW_OUTGOING_CALL")) {
				onPhoneBusy();
			}
		}
	};
	// 网络状态变化监测
	BroadcastReceiver networkTypeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only connectivity changes trigger the mobile-network toast.
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				remindMobileNetworkPlayingIfNeed();
			}
		}
	};

	@ViewId(R.id.more_menu_speed)
	private SeekBar speedBar;
	/**
	 * Static, so it is shared by all instances; counts initBrightness calls and is reset to 0 in
	 * onDestroy.
	 */
	private static int initBrightnessTimes = 0;

	/**
	 * True while initMoreMenu sets the bar's starting progress, so onProgressChanged ignores those
	 * programmatic changes.
	 */
	private boolean isInitProgress = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.d(LOG_TAG, "onCreate");

		// Must run before initView, which builds the stroke fragment from episodeId; finish() here
		// only schedules closing, so the rest of onCreate still runs.
		readIntent();
		// The handler must exist before initView, which posts the delayed bar hide through it.
		initHandler();
		initView();
		initPdfScaleRate();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		volumeController = new VolumeController();
		setVolumeControlStream(audioStream);
		gestureListener = new MyGestureListener();
		mGestureDetector = new GestureDetector(this, gestureListener);
		initReceiver();
		// Starts pinned to portrait; the sensor is handed control one second later by
		// delayEnableSensor.
		innerRequestOrientation(Configuration.ORIENTATION_PORTRAIT);

		// Posted rather than called, so episode loading begins after onCreate returns.
		mHandler.sendEmptyMessage(MSG_INITIALIZED);
	}

	protected int getLayoutId() {
		return R.layout.activity_play;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Keeps the screen on while the activity is visible; onStop clears the flag.
		forbidScreenOff();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		L.d(LOG_TAG, "onConfigurationChanged");
		// Re-lays out the same views for the new orientation when the change is delivered here
		// instead of recreating the activity.
		renderOrientation();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved so a restored instance can reapply the user's chosen level.
		outState.putInt(KEY_SAVED_INSTANCE_STATE_BRIGHTNESS, curBrightness);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		curBrightness = savedInstanceState
				.getInt(KEY_SAVED_INSTANCE_STATE_BRIGHTNESS);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	protected void onResume() {
		// Applied before super.onResume so the window brightness is set as the screen returns.
		initBrightness();
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		// Gives the system its own brightness mode or level back whenever the screen leaves the
		// foreground.
		recoverBrightness();
	}

	protected void onStop() {
		super.onStop();
		enableScreenOff();
	}

	protected void onDestroy() {
		super.onDestroy();
		L.d(LOG_TAG, "onDestroy");
		// Set before anything else so handler messages already queued are ignored.
		destroy = true;
		mHandler.removeMessages(MSG_PLAY_SUCC_COUNT);
		if (fetchKeynoteTask != null) {
			fetchKeynoteTask.cancel(true);
		}
		orientationListener.disable();
		destroyReceiver();
		if (keynoteBitmap != null && !keynoteBitmap.isRecycled()) {
			keynoteBitmap.recycle();
		}
		initBrightnessTimes = 0;
	}

	/**
	 * A click on any button of the listed dialogs finishes the activity; other dialog clicks and
	 * all other broadcasts go to the base class.
	 */
	@Override
	public void onBroadcast(Intent intent) {
		boolean handled = false;
		if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
			DialogButtonClickIntent broadcast = new DialogButtonClickIntent(intent);
			handled = true;
			// 点击这些对话框的按钮后退出页面
			Class[] finishDialogs = { EndClassAlertDialog.class,
					InitFailDialog.class, AuthErrorAlertDialog.class,
					NetworkErrorAlertDialog.class, KickedErrorAlertDialog.class,
					ServerErrorAlertDialog.class };
			boolean finish = false;
			for (Class cls : finishDialogs) {
				if (broadcast.match(this, cls)) {
					finish = true;
				}
			}
			if (finish) {
				finish();
			} else {
				handled = false;
			}
		}
		if (!handled) {
			super.onBroadcast(intent);
		}
	}

	/**
	 * Turns a drag on the keynote area into one direction for the whole gesture: horizontal goes
	 * to the scrollHorizontal hook, vertical changes the volume.
	 */
	protected class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		public static final int DIRECTION_IDLE = 0;
		public static final int DIRECTION_HORIZONTAL = 1;
		public static final int DIRECTION_VERTICAL = 2;
		/**
		 * Reset to idle on each touch down and locked on the first scroll that passes the
		 * threshold in onScroll.
		 */
		int direction = DIRECTION_IDLE;
		boolean isScroll = false;

		public int getDirection() {
			return direction;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			direction = DIRECTION_IDLE;
			return super.onDown(e);
		}

		/**
		 * Not a GestureDetector callback; the keynote touch listener calls it on ACTION_UP so a
		 * scroll gesture ends exactly once.
		 */
		public boolean onUp(MotionEvent e) {
			boolean result = false;
			if (isScroll) {
				isScroll = false;
				scrollEnd();
				result = true;
			}
			return result;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			toggleBar();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// Offsets are measured from the touch-down point, not per step, so the scale reflects
			// the whole drag so far.
			isScroll = true;
			float offsetX = e2.getX() - e1.getX();
			float offsetY = e2.getY() - e1.getY();
			float offset = Math.max(Math.abs(offsetX), Math.abs(offsetY));
			int w = keynoteContainer.getWidth();
			int h = keynoteContainer.getHeight();
			int ref = Math.min(w, h);
			// The direction is locked once the drag exceeds a tenth of the smaller side: for a
			// 1000x600 area the threshold is 600/10 = 60 px, so an offset of 50 returns false and
			// an X/Y offset of 100/40 locks horizontal.
			if (direction == DIRECTION_IDLE) {
				if (offset < ref / 10) {
					return false;
				}
				if (Math.abs(offsetX) > Math.abs(offsetY)) {
					direction = DIRECTION_HORIZONTAL;
				} else {
					direction = DIRECTION_VERTICAL;
				}
			}
			if (DIRECTION_HORIZONTAL == direction) {
				// Scale is offset over 80% of the width, clamped to [-1, 1]: a 100 px drag on a
				// 1000 px area gives 100/800 = 0.125.
				float scale = (float) (offsetX / (w * 0.8));
				if (scale > 1) {
					scale = 1;
				}
				if (scale < -1) {
					scale = -1;
				}
				scrollHorizontal(scale);
			} else {
				// 按比例调节音量
				float scale = (float) (offsetY / (h * 0.8));
				if (scale > 1) {
					scale = 1;
				}
				if (scale < -1) {
					scale = -1;
				}
				scrollVertically(scale);
			}
			return true;
		}
	}

	/**
	 * Hook for subclasses; the base class does nothing with horizontal drags.
	 */
	protected void scrollHorizontal(float scale) {

	}

	/**
	 * Negated so an upward drag, which has a negative offset, increases the volume.
	 */
	protected void scrollVertically(float scale) {
		volumeController.onChange(-scale);
	}

	protected void scrollEnd() {
		volumeController.onEnd();
	}

	/**
	 * Main-thread state machine for startup, timers and keynote loading; returns false for codes
	 * it does not handle so the caller can treat them.
	 */
	@Override
	public boolean handleMessage(android.os.Message msg) {
		if (destroy) {
			return false;
		}
		L.d(LOG_TAG, "handleMessage: " + msg.what);
		boolean handled = true;
		switch (msg.what) {
		case MSG_INITIALIZED:
			L.d(LOG_TAG, "MSG_INITIALIZED");
			// Shows the progress dialog for the whole startup; it is dismissed when the episode
			// loads, when the room is entered, or on an error.
			mContextDelegate.showDialog(InitDialog.class);
			loadEpisode();
			break;
		case MSG_INIT_ERROR:
		case MSG_EPISODE_LOAD_ERROR:
			mContextDelegate.dismissDialog(InitDialog.class);
			mContextDelegate.showDialog(InitFailDialog.class);
			break;
		case MSG_KEYNOTE_LOAD_START:
			break;
		case MSG_KEYNOTE_LOADED:
			initKeynote();
			break;
		// Runs whether or not the assistant request succeeded, because the request posts this code
		// from onFinish.
		case MSG_ASSISTANTS_LOAD_END:
			initVideo();
			break;
		case MSG_ROOM_ENTER:
			mContextDelegate.dismissDialog(InitDialog.class);
			// One minute (60,000 ms) after entering the room, MSG_PLAY_SUCC_COUNT sends the
			// "video.count" broadcast; onDestroy removes it if the screen closes first.
			mHandler.sendEmptyMessageDelayed(MSG_PLAY_SUCC_COUNT,
					1 * 60 * 1000);
			break;
		case MSG_KEYNOTE_LOAD_ERROR:
			showKeynoteLoadFail();
			break;
		case MSG_PLAY_SUCC_COUNT:
			((UniRuntime) UniRuntime.getInstance())
					.sendLocalBroadCast("video.count");
			break;
		case MSG_EPISODE_LOADED:
			L.d(LOG_TAG, "MSG_EPISODE_LOADED");
			mContextDelegate.dismissDialog(InitDialog.class);
			renderCover();
			loadAssistants();
			break;
		case MSG_HIDE_BAR:
			showBar(false);
			break;
		case MSG_HIDE_TIP:
			hideTip();
			break;
		// Posted by delayEnableSensor one second after a forced orientation.
		case MSG_SENSOR_LISTEN_START:
			orientationListener.enable();
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Renders at once in landscape; in portrait the message is only stored until renderLand runs.
	 */
	public void setTopMessage(Message topMessage) {
		this.topMessage = topMessage;
		if (isLandscape(currOrientation)) {
			renderTopMessageLand();
		}
	}

	private void initHandler() {
		mHandler = new Handler(this);

	}

	/**
	 * Every receiver registered here is unregistered by destroyReceiver in onDestroy.
	 */
	private void initReceiver() {
		IntentFilter phoneFilter = new IntentFilter();
		phoneFilter.addAction("android.intent.action.PHONE_STATE");
		phoneFilter.addAction(TelephonyManager.EXTRA_STATE_IDLE);
		registerReceiver(telephoneReceiver, phoneFilter);

		IntentFilter networkChangeFilter = new IntentFilter();
		networkChangeFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(networkTypeChangeReceiver, networkChangeFilter);
	}

	private void destroyReceiver() {
		unregisterReceiver(telephoneReceiver);
		unregisterReceiver(networkTypeChangeReceiver);
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			// -1 is the default when the extra is absent, so a missing id or play type closes the
			// screen; an id of 0 is accepted.
			episodeId = intent.getIntExtra(KEY_EPISODE_ID, -1);
			if (episodeId < 0) {
				finish();
			} else {
				playType = intent.getIntExtra(KEY_PLAY_TYPE, -1);
				if (playType < 0) {
					finish();
				}
			}
		}
	}

	protected void initView() {
		L.d(LOG_TAG, "initView");

		titleBarPortH = getResources().getDimensionPixelSize(
				R.dimen.play_title_bar_port_h);
		titleBarLandH = getResources().getDimensionPixelSize(
				R.dimen.play_title_bar_land_h);
		marginNormal = getResources().getDimensionPixelSize(
				R.dimen.padding_normal);
		// The switch's right margin equals the container width minus half the arrow drawable's
		// width, so it overlaps the open container's edge: a 300 px container and a 40 px arrow
		// give 280 px.
		chatSwitchMargin = getResources().getDimensionPixelSize(
				R.dimen.play_right_container_w)
				- getResources().getDrawable(R.drawable.arrow_right_green_normal)
						.getIntrinsicWidth() / 2;

		// Starts with the cover and bars visible; the bars hide after five seconds.
		showCover();
		showBar(true);
		delayHideBar();

		fullScreenBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Statistics.getInstance().onEvent(getActivity(),
						"video_fullscreen");
				innerRequestOrientation(Configuration.ORIENTATION_LANDSCAPE);
			}
		});

		videoContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleBar();
			}
		});

		backPortView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		landBarBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Added under strokeFragmentTag so getStrokeFragment can find it later.
		FragmentManager fm = getSupportFragmentManager();
		StrokeFragment strokeFragment = StrokeFragment.newInstance(episodeId,
				-1, -1, -1L);
		fm.beginTransaction()
				.add(R.id.stroke_container, strokeFragment, strokeFragmentTag)
				.commit();
		// Page order chat then mic is what the index-based fragment getters rely on.
		chatPortAdapter = new FragmentPagerItemAdapter(
				getActivity().getSupportFragmentManager(),
				FragmentPagerItems.with(getActivity())
						.add(R.string.play_tab_chat, ChatFragment.class)
						.add(R.string.play_tab_mic, MicFragment.class).create());
		chatPortContainer.setAdapter(chatPortAdapter);
		chatPortTabs.setViewPager(chatPortContainer);

		// After a forced orientation, the first reading sets the reference; once the device turns
		// more than 30 degrees from it the listener disables itself and lets the sensor rotate the
		// screen, unless locked.
		orientationListener = new OrientationEventListener(getBaseContext()) {

			public void onOrientationChanged(int orientation) {
				if (-1 == startRotation) {
					startRotation = orientation;
					return;
				}
				// Difference is folded to the shorter arc: start 350 and reading 20 give 330,
				// folded to 30, which is not over 30; a reading of 25 gives 35 and releases.
				int diff = Math.abs(startRotation - orientation);
				if (diff > 180) {
					diff = 360 - diff;
				}
				if (diff > 30) {
					disable();
					if (!screenLocked) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
					}
				}
			}

		};

		micRenderLand = new MicRenderLand();
		micRenderLand.init();

		// Committed with state loss allowed, so the commit does not throw if state was already
		// saved.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		chatFragmentLand = new ChatFragmentLand();
		transaction.add(R.id.chat_container_land, chatFragmentLand);

		transaction.commitAllowingStateLoss();

		chatSwitchView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing the right container moves the switch back to the normal margin; opening
				// it also scrolls the chat list to the bottom.
				if (landRightContainer.getVisibility() == View.VISIBLE) {
					landRightContainer.setVisibility(View.GONE);
					chatSwitchView
							.setImageResource(R.drawable.arrow_left_green);
					marginChatSwitch(marginNormal);
					Statistics.getInstance().onEvent(getActivity(),
							"video_chat_land_collapse");
				} else {
					landRightContainer.setVisibility(View.VISIBLE);
					chatFragmentLand.slideListViewToBottom();
					chatSwitchView
							.setImageResource(R.drawable.arrow_right_green);
					marginChatSwitch(chatSwitchMargin);
					Statistics.getInstance().onEvent(getActivity(),
							"video_chat_land_expand");
				}
			}
		});

		screenLockSwitch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Locking pins landscape; unlocking restarts the delayed sensor hand-off instead
				// of releasing orientation immediately.
				if (screenLocked == false) {
					screenLocked = true;
					screenLockSwitch.setImageResource(R.drawable.lock);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					Toast.makeText(getBaseContext(),
							R.string.play_orientation_lock_on,
							Toast.LENGTH_SHORT).show();
					Statistics.getInstance().onEvent(getBaseContext(),
							"video_screen_lock");
				} else {
					screenLocked = false;
					screenLockSwitch.setImageResource(R.drawable.unlock);
					delayEnableSensor();
					Toast.makeText(getBaseContext(),
							R.string.play_orientation_lock_off,
							Toast.LENGTH_SHORT).show();
					Statistics.getInstance().onEvent(getBaseContext(),
							"video_screen_unlock");
				}

			}
		});

		keynoteContainer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The detector has no up callback, so ACTION_UP is passed to onUp by hand;
				// returning true keeps every touch on this view.
				mGestureDetector.onTouchEvent(event);
				if (MotionEvent.ACTION_UP == event.getAction()) {
					gestureListener.onUp(event);
				}
				return true;
			}
		});

		keynoteReloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reloadKeynote();
			}
		});

		landGuideView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The guide hides on its first touch; returning false lets that touch reach views
				// underneath.
				landGuideView.setVisibility(View.GONE);
				return false;
			}
		});

		portGuideView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				portGuideView.setVisibility(View.GONE);
				return false;
			}
		});

		playAreaMask.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Holds the bar open while pressed and restarts the five-second hide on release,
				// then forwards the event to the play area.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					clearDelayHideBar();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					delayHideBar();
				}
				// 分发事件
				playArea.dispatchTouchEvent(event);
				return true;
			}
		});

		// Run after all views and listeners exist, since the orientation renderers touch many of
		// them.
		renderOrientation();
		initMoreMenu();
	}

	/**
	 * Changes only the right margin, keeping the other three.
	 */
	protected void marginChatSwitch(int right) {
		FrameLayout.LayoutParams chatSwitchParams = (FrameLayout.LayoutParams) chatSwitchView
				.getLayoutParams();
		chatSwitchParams.setMargins(chatSwitchParams.leftMargin,
				chatSwitchParams.topMargin, right, chatSwitchParams.bottomMargin);
	}

	/**
	 * Pins the orientation, then starts the one-second wait after which rotating the device can
	 * release it.
	 */
	protected void innerRequestOrientation(int screenOrientation) {
		if (isLandscape(screenOrientation)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		delayEnableSensor();
	}

	/**
	 * Removing the pending message first means repeated calls restart the full 1000 ms wait rather
	 * than queue several.
	 */
	private void delayEnableSensor() {
		startRotation = -1;
		mHandler.removeMessages(MSG_SENSOR_LISTEN_START);
		mHandler.sendEmptyMessageDelayed(MSG_SENSOR_LISTEN_START, 1000);
	}

	/**
	 * Orientations that are neither landscape nor portrait update currOrientation but change no
	 * layout.
	 */
	protected void renderOrientation() {
		currOrientation = getResources().getConfiguration().orientation;
		if (isLandscape(currOrientation)) {
			renderLand();
		} else if (isPortrait(currOrientation)) {
			renderPort();
		}
	}

	/**
	 * Play area fills the window and the chat switch starts in its closed look; the right
	 * container's visibility is left as it was.
	 */
	protected void renderLand() {
		fullScreen();
		chatArea.setVisibility(View.GONE);
		updatePlayContainerSize(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		renderLandBar();
		chatSwitchView.setImageResource(R.drawable.arrow_left_green);
		chatSwitchView.setVisibility(View.VISIBLE);
		marginChatSwitch(marginNormal);
		topMessageLandView.setVisibility(View.VISIBLE);
		renderTopMessageLand();
	}

	/**
	 * Portrait play height comes from a dimension resource; the right container is hidden here.
	 */
	protected void renderPort() {
		clearFullScreen();
		chatArea.setVisibility(View.VISIBLE);
		updatePlayContainerSize(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(
						R.dimen.play_port_height)
		);
		renderPortBar();
		chatSwitchView.setVisibility(View.GONE);
		landRightContainer.setVisibility(View.GONE);
		topMessageLandView.setVisibility(View.GONE);
	}

	/**
	 * A null or empty message hides the line; otherwise it reads as the formatted role label, the
	 * sender's name, a colon and the text.
	 */
	private void renderTopMessageLand() {
		if (topMessage == null || topMessage.getContent() == null
				|| topMessage.getContent().length() == 0) {
			topMessageLandView.setVisibility(View.GONE);
			return;
		}
		// The sender is the teacher only when its id matches the room's teacher id; every other
		// sender is labelled assistant.
		boolean isTeacher = (topMessage.getUserId() == roomInfo.getTeacherId());
		String roleName = isTeacher ? getString(R.string.user_role_teacher)
				: getString(R.string.user_role_assistant);
		String userName = isTeacher ? roomInfo.getTeacherName() : UserInfoLogic
				.getInstance().getUserName(topMessage.getUserId());
		topMessageLandView.setText(String.format(
				getString(R.string.chat_role), roleName)
				+ userName
				+ getString(R.string.colon_zh)
				+ topMessage.getContent());
		topMessageLandView.setSelected(true);
		topMessageLandView.setVisibility(View.VISIBLE);
	}

	/**
	 * The lock switch follows the bars' visibility; the more menu always closes on re-render.
	 */
	protected void renderLandBar() {

		titleBarLand.setVisibility(View.VISIBLE);
		titleBarPort.setVisibility(View.GONE);
		bottomBar.setBackgroundColor(getResources().getColor(
				R.color.bar_bg_black));
		fullScreenBtn.setVisibility(View.GONE);

		// Without this, rotating to landscape with bars hidden could show the lock switch alone.
		if (isBarVisible()) {
			screenLockSwitch.setVisibility(View.VISIBLE);
		} else {
			screenLockSwitch.setVisibility(View.GONE);
		}

		showMoreMenu(false);
	}

	protected void renderPortBar() {
		titleBarLand.setVisibility(View.GONE);
		titleBarPort.setVisibility(View.VISIBLE);
		bottomBar.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		fullScreenBtn.setVisibility(View.VISIBLE);
		screenLockSwitch.setVisibility(View.GONE);

		showMoreMenu(false);
	}

	private void updateViewSize(View v, int w, int h) {
		v.getLayoutParams().width = w;
		v.getLayoutParams().height = h;
	}

	/**
	 * Changes the LayoutParams object in place; nothing is reassigned.
	 */
	private void updatePlayContainerSize(int w, int h) {
		ViewGroup.LayoutParams layoutParams = playAreaWrapper.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = h;
	}

	/**
	 * The render calls read the roomInfo field, which the engine handler sets before calling this.
	 */
	protected void onRoomInfo(RoomInfo roomInfo) {
		renderMic();
		renderChat();

		// The stroke fragment needs the room id before it can match strokes to the room.
		StrokeFragment sf = getStrokeFragment();
		if (sf != null) {
			sf.setRoomId(roomInfo.getRoomId());
		}
	}

	private void renderChat() {
		ChatFragment chatPort = getPortChatFragment();
		// Tab 0 is the chat tab; its title shows the online user count.
		TextView tvTitle1 = (TextView) chatPortTabs.getTabAt(0);
		tvTitle1.setText(getString(R.string.play_tab_chat_number,
				roomInfo.getOnlineUserCount()));
		if (chatPort != null) {
			chatPort.onRoomInfo(roomInfo);
		}

		if (chatFragmentLand != null) {
			chatFragmentLand.onRoomInfo(roomInfo);
		}
	}

	protected void onChatMessage(Message msg) {
		ChatFragment chatFragment = getPortChatFragment();
		if (chatFragment != null) {
			chatFragment.onChatMessage(msg);
		}

		if (chatFragmentLand != null) {
			chatFragmentLand.onChatMessage(msg);
		}
	}

	protected void onOnlineUserChange() {
		TextView tvTitle1 = (TextView) chatPortTabs.getTabAt(0);
		// Guarded because the tab may not exist yet.
		if (tvTitle1 != null) {
			tvTitle1.setText(getString(R.string.play_tab_chat_number,
					roomInfo.getOnlineUserCount()));
		}

		if (chatFragmentLand != null) {
			chatFragmentLand.onOnlineCountChange();
		}

	}

	/**
	 * Updates both the portrait mic page and the landscape mic panel from the same roomInfo.
	 */
	protected void renderMic() {
		MicFragment micPort = getPortMicFragment();
		if (micPort != null) {
			micPort.onUpdateRoomInfo(roomInfo);
		}

		if (micRenderLand != null) {
			micRenderLand.render();
		}
	}

	/**
	 * Landscape mic panel: teacher name coloured by online state, the current speaker, and a short
	 * queue list.
	 */
	private class MicRenderLand {
		private MicQueueAdapter micQueueAdapter;

		/**
		 * The switch toggles the queue list and its divider together, flipping the arrow.
		 */
		public void init() {
			micQueueSwitchViewLand.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (micQueueListLand.getVisibility() == View.VISIBLE) {
						micQueueSwitchViewLand
								.setImageResource(R.drawable.arrow_right);
						micQueueListLand.setVisibility(View.GONE);
						micQueueDividerLand.setVisibility(View.GONE);
					} else {
						micQueueSwitchViewLand
								.setImageResource(R.drawable.arrow_bottom);
						micQueueListLand.setVisibility(View.VISIBLE);
						micQueueDividerLand.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		public void render() {
			if (destroy || roomInfo == null) {
				return;
			}
			renderTeacherName();
			renderMicQueueArea();
		}

		/**
		 * An empty queue hides the whole student area; a current user id of 0 means nobody is
		 * speaking, so only the name is hidden.
		 */
		private void renderMicQueueArea() {
			// 麦克风队列
			if (roomInfo.getMicQueueSize() == 0) {
				studentMicAreaLand.setVisibility(View.GONE);
			} else {
				studentMicAreaLand.setVisibility(View.VISIBLE);
				// 当前队列首位
				int micCurrUserId = roomInfo.getMicCurrUserId();
				if (micCurrUserId == 0) {
					studentNameViewLand.setVisibility(View.GONE);
				} else {
					studentNameViewLand.setVisibility(View.VISIBLE);
					studentNameViewLand.setText(UserInfoLogic.getInstance()
							.getUserName(micCurrUserId));
				}

				// 其他显示
				renderMicQueueList();
			}
		}

		/**
		 * Current speaker first, then queue members other than the speaker, up to three: speaker 7
		 * with queue [7, 3, 9, 4] gives [7, 3, 9]; with no speaker, queue [3, 9, 4, 5] gives [3,
		 * 9, 4].
		 */
		private void renderMicQueueList() {
			ArrayList<Integer> micQueueData = new ArrayList<Integer>();
			if (roomInfo.getMicCurrUserId() != 0) {
				micQueueData.add(roomInfo.getMicCurrUserId());
			}
			for (UserInfo userInfo : roomInfo.getMicQueue()) {
				if (userInfo.getId() == roomInfo.getMicCurrUserId()) {
					continue;
				}
				if (micQueueData.size() >= MIC_QUEUE_MAX_SHOW) {
					break;
				}
				micQueueData.add(userInfo.getId());
			}

			// The adapter is created once and reused; later calls only replace its items.
			if (micQueueAdapter == null) {
				micQueueAdapter = new MicQueueAdapter(getActivity());
				micQueueListLand.setAdapter(micQueueAdapter);
			}

			micQueueAdapter.setItems(micQueueData);
			micQueueAdapter.notifyDataSetChanged();
		}

		/**
		 * Green when the teacher is online, gray otherwise.
		 */
		private void renderTeacherName() {
			teacherNameViewLand.setText(roomInfo.getTeacherName());
			if (roomInfo.isTeacherOnline()) {
				teacherNameViewLand.setTextColor(getResources().getColor(
						R.color.green_default));
			} else {
				teacherNameViewLand.setTextColor(getResources().getColor(
						R.color.text_gray));
			}
		}
	}

	/**
	 * Index 1 matches the order pages were added in initView; callers check for null.
	 */
	protected MicFragment getPortMicFragment() {
		return chatPortAdapter != null ? (MicFragment) chatPortAdapter
				.getPage(1) : null;
	}

	/**
	 * Fills the landscape title and the cover; showCover also hides the keynote and reload views.
	 */
	protected void renderCover() {
		landBarTitle.setText(episode.getTitle());
		long startTime = episode.getStartTime();

		showCover();
		coverEpisodeTitleView.setText(episode.getTitle());
		coverTeacherNameView.setText(episode.getTeacher().getName());
		String timeString = TimeUtils.formatPeriod(startTime,
				episode.getEndTime());
		coverEpisodeTimeView.setText(timeString);
	}

	/**
	 * The title bar's visibility stands for both bars, since showBar always sets them together.
	 */
	protected boolean isBarVisible() {
		return titleBarContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * toggle上下bar
	 */
	private void toggleBar() {
		showBar(!isBarVisible());
	}

	/**
	 * The lock switch shows with the bars only in landscape; hiding the bars also closes the more
	 * menu.
	 */
	protected void showBar(boolean show) {

		if (show) {
			titleBarContainer.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			if (isLandscape()) {
				screenLockSwitch.setVisibility(View.VISIBLE);
			}
		} else {
			titleBarContainer.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);
			screenLockSwitch.setVisibility(View.GONE);
		}

		// 隐藏bar时，隐藏更多菜单
		if (!show) {
			showMoreMenu(false);
		}
	}

	/**
	 * Earlier pending hide messages are not removed; clearDelayHideBar cancels them all.
	 */
	protected void delayHideBar() {
		delayHideBar(5000);
	}

	protected void delayHideBar(long interval) {
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_BAR, interval);
	}

	protected void clearDelayHideBar() {
		mHandler.removeMessages(MSG_HIDE_BAR);
	}

	/**
	 * 显示提示
	 */
	protected void showTip() {
		// Cancels a pending hide so a tip shown again stays visible.
		clearHideTip();
		tipContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the tip and hides it after three seconds.
	 */
	protected void showDelayHideTip() {
		showTip();
		delayHideTip(3000);
	}

	protected void hideTip() {
		tipContainer.setVisibility(View.GONE);
	}

	protected void clearHideTip() {
		mHandler.removeMessages(MSG_HIDE_TIP);
	}

	/**
	 * Only the newest hide request stays queued.
	 */
	protected void delayHideTip(long interval) {
		clearHideTip();
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP, interval);
	}

	/**
	 * 显示封面
	 */
	protected void showCover() {
		// Cover, keynote and reload panes are shown one at a time by these three methods.
		coverContainer.setVisibility(View.VISIBLE);
		keynoteContainer.setVisibility(View.GONE);
		refreshKeynoteContainer.setVisibility(View.GONE);
	}

	/**
	 * 显示课件
	 */
	private void showKeynote() {
		keynoteContainer.setVisibility(View.VISIBLE);
		refreshKeynoteContainer.setVisibility(View.GONE);
		coverContainer.setVisibility(View.GONE);
	}

	private void showKeynoteLoadFail() {
		refreshKeynoteContainer.setVisibility(View.VISIBLE);
		keynoteContainer.setVisibility(View.GONE);
		coverContainer.setVisibility(View.GONE);
	}

	/**
	 * Logs an analytics event on every call, including hides from re-rendering when the menu is
	 * already closed.
	 */
	private void showMoreMenu(boolean show) {
		if (show) {
			MobclickAgent.onEvent(getActivity(), "video_more_menu_show");
			moreMenu.setVisibility(View.VISIBLE);
		} else {
			MobclickAgent.onEvent(getActivity(), "video_more_menu_hide");
			moreMenu.setVisibility(View.GONE);
		}
	}

	private void toggleMoreMenu() {
		showMoreMenu(moreMenu.getVisibility() != View.VISIBLE);
	}

	protected boolean isPortrait() {
		return isPortrait(currOrientation);
	}

	protected static boolean isPortrait(int screenOrientation) {
		return screenOrientation == Configuration.ORIENTATION_PORTRAIT;
	}

	protected boolean isLandscape() {
		return isLandscape(currOrientation);
	}

	protected static boolean isLandscape(int screenOrientation) {
		return screenOrientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Called on the main thread by initVideo, after playCallback and coreDispatcher exist.
	 */
	protected abstract void initEngine();

	/**
	 * 通话结束
	 */
	protected abstract void onPhoneIdle();

	/**
	 * Default does nothing; subclasses may override.
	 */
	protected void onPhoneBusy() {

	}

	/**
	 * 加载Episode信息
	 */
	protected void loadEpisode() {
		// An episode that already has a ticket is reused without a request; a fetched episode
		// without a ticket counts as a load error.
		if (episode == null || episode.getTicket() == null) {
			new GetEpisodeApi(courseId, episodeId) {
				@Override
				protected void onSuccess(Episode e) {
					super.onSuccess(e);
					episode = e;
					// Both failure paths lead through the handler to InitFailDialog.
					if (!isAvailableEpisode()) {
						mHandler.sendEmptyMessage(MSG_EPISODE_LOAD_ERROR);
						return;
					}
					loadEpisodeSucc();
				}

				@Override
				protected void onFailed(ApiException e) {
					super.onFailed(e);
					mHandler.sendEmptyMessage(MSG_EPISODE_LOAD_ERROR);
				}
			}.call(getActivity());
		} else {
			loadEpisodeSucc();
		}
	}

	private boolean isAvailableEpisode() {
		if (episode == null || episode.getTicket() == null) {
			return false;
		}

		return true;
	}

	/**
	 * Overridable step; the default just continues the startup chain on the handler.
	 */
	protected void loadEpisodeSucc() {
		mHandler.sendEmptyMessage(MSG_EPISODE_LOADED);
	}

	protected void initError() {
		mHandler.sendEmptyMessage(MSG_INIT_ERROR);
	}

	/**
	 * MSG_KEYNOTE_LOAD_START is handled without any action.
	 */
	protected void loadKeynote() {
		L.d(LOG_TAG, "loadKeynote");
		if (fetchKeynoteTask == null) {
			L.d(LOG_TAG, "loadKeynote start");
			mHandler.sendEmptyMessage(MSG_KEYNOTE_LOAD_START);
			fetchKeynoteTask = new FetchKeynoteTask();
			fetchKeynoteTask.execute();
		}
	}

	/**
	 * Cancelling interrupts the task and its onCancelled stops the downloader before a fresh fetch
	 * begins.
	 */
	protected void reloadKeynote() {
		if (fetchKeynoteTask != null) {
			fetchKeynoteTask.cancel(true);
			fetchKeynoteTask = null;
		}
		loadKeynote();
	}

	/**
	 * Runs off the main thread; it reports results only by posting handler messages, so all UI
	 * work happens in initKeynote or showKeynoteLoadFail.
	 */
	private class FetchKeynoteTask extends AsyncTask<Void, Void, Void> {

		private HttpDownloader downloader = null;

		protected Void doInBackground(Void... args) {
			try {
				// Metadata is fetched synchronously inside the background thread; a null result is
				// a load error.
				keynoteMeta = new KeynotesMetaApi(episodeId).syncCall(UniRuntime.getInstance().getCurrentActivity());
				if (keynoteMeta == null) {
					keynoteLoadError();
					return null;
				}
				int keynoteId = keynoteMeta.getId();
				String destPath = EpisodeChunkManager.getKeynotePath(episodeId);

				File keynoteFile = new File(destPath);
				boolean loadKeynoteSucc = true;
				// An existing file at the keynote path is used as-is with no download.
				if (!keynoteFile.exists()) {
					downloader = new HttpDownloader(CourseUrl.keynoteUrl(
							courseId, keynoteId), destPath);
					int result = downloader.download();
					// Only a download result of 1 counts as success.
					if (1 == result) {
						loadKeynoteSucc = true;
					} else {
						loadKeynoteSucc = false;
					}
				}

				if (loadKeynoteSucc) {
					keynoteLoadSucc();
				} else {
					keynoteLoadError();
				}
			} catch (NoSdcardException e) {
				// Any exception in the fetch is reported as a load error.
				e.printStackTrace();
				keynoteLoadError();
			} catch (Exception e) {
				e.printStackTrace();
				keynoteLoadError();
			}
			return null;
		}

		/**
		 * Stops an in-flight download when the task is cancelled.
		 */
		@Override
		protected void onCancelled() {
			if (downloader != null) {
				downloader.stop();
				downloader = null;
			}
			super.onCancelled();
		}
	}

	/**
	 * Assistant ids replace assistantList on success; onFinish posts the next startup step on
	 * success or failure.
	 */
	protected void loadAssistants() {
		new EpisodeAssistantApi(episodeId) {
			@Override
			protected void onSuccess(List<Integer> ids) {
				super.onSuccess(ids);
				assistantList = ids;
			}

			@Override
			protected void onFinish() {
				// Posting from onFinish keeps startup going even when the request fails.
				super.onFinish();
				mHandler.sendEmptyMessage(MSG_ASSISTANTS_LOAD_END);
			}
		}.call(getActivity());
	}

	/**
	 * The callback must exist before initEngine, which is expected to use it.
	 */
	private void initVideo() {
		initPlayCallback();
		initEngine();
	}

	/**
	 * Runs on the main thread after the keynote file is ready, then draws the current page.
	 */
	private void initKeynote() {
		initPdfReader();
		// Without engine page info yet, starts at page 0 with the page count taken from the PDF.
		if (keynoteInfo == null) {
			int keynoteId = keynoteMeta.getId();
			keynoteInfo = new KeynoteInfo(keynoteId, pdfCore.countPages(), 0);
		}
		showKeynote(courseId, keynoteInfo.getId(),
				keynoteInfo.getCurrentPageIndex());
	}

	/**
	 * Opens the PDF once; on any failure it posts a keynote load error instead.
	 */
	private void initPdfReader() {
		if (pdfCore == null) {
			try {
				String keynotePath = EpisodeChunkManager
						.getKeynotePath(episodeId);
				// The file path is the same one FetchKeynoteTask downloads to.
				pdfCore = new MuPDFCore(getActivity(), keynotePath);
				pdfCore.countPages();
				pdfCookie = pdfCore.new Cookie();
				return;
			} catch (NoSdcardException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			keynoteLoadError();
		}
	}

	/**
	 * Draws one page into the shared bitmap at the scaled size: a 720x540 page at rate 0.5 becomes
	 * 360x270.
	 */
	private void showKeynote(int courseId, int keynoteId, int curPageIndex) {
		if (pdfCore != null) {
			PointF pageSize = pdfCore.getPageSize(curPageIndex);
			int pdfW = (int) pageSize.x;
			int pdfH = (int) pageSize.y;

			// The container gets the unscaled page size.
			keynoteWrapperView.setKeynoteWH(pdfW, pdfH);

			// Truncated to whole pixels after scaling.
			int w = (int) (pdfW * pdfScaleRate);
			int h = (int) (pdfH * pdfScaleRate);
			keynoteImgW = w;
			keynoteImgH = h;

			L.d(LOG_TAG, String.format("w:%d h:%d", w, h));
			// Created only for the first page; later pages are drawn into this same bitmap with
			// their own width and height.
			if (keynoteBitmap == null) {
				keynoteBitmap = Bitmap.createBitmap(w, h,
						Bitmap.Config.ARGB_8888);
			}
			L.i(LOG_TAG, "loadKeynote pageIndex: " + curPageIndex);
			pdfCore.drawPage(keynoteBitmap, curPageIndex, w, h, 0, 0, w, h,
					pdfCookie);

			if (keynoteBitmap != null) {
				showKeynote();
				keynoteView.setImageBitmap(keynoteBitmap);
			} else {
				L.e(LOG_TAG, String.format("Empty keynote %d page %d",
						keynoteId, curPageIndex));
			}
			// Page index is 0-based in data and 1-based on screen: index 2 of 10 pages shows
			// "3/10".
			pageIndexView.setText(curPageIndex + 1 + "/"
					+ keynoteInfo.getTotalPageNumber());
		}
	}

	/**
	 * Halves the rendered keynote size on low-memory or older devices to limit bitmap size.
	 */
	private void initPdfScaleRate() {
		pdfScaleRate = 1.0f;
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Below API 16 the scale is always 0.5.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			pdfScaleRate = 0.5F;
		} else {
			try {
				Field field = memoryInfo.getClass().getField("totalMem");
				long totalMem = field.getLong(memoryInfo);
				// The limit is 1024^3 x 1.5 = 1,610,612,736 bytes; the int product fits before the
				// multiply by 1.5 makes it a double. If the field lookup fails, the rate stays
				// 1.0.
				if (totalMem < 1024 * 1024 * 1024 * 1.5) {
					pdfScaleRate = 0.5F;
				}
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Called from the background task; it only posts to the handler, so no UI work runs off the
	 * main thread.
	 */
	protected void keynoteLoadSucc() {
		mHandler.sendEmptyMessage(MSG_KEYNOTE_LOADED);
		keynoteLoadEnd();
	}

	protected void keynoteLoadError() {
		mHandler.sendEmptyMessage(MSG_KEYNOTE_LOAD_ERROR);
		keynoteLoadEnd();
	}

	protected void keynoteLoadEnd() {
		mHandler.sendEmptyMessage(MSG_KEYNOTE_LOAD_END);
	}

	/**
	 * The handler is bound to the main looper, so engine events run on the UI thread whichever
	 * thread sends them.
	 */
	private void initPlayCallback() {
		playCallback = new com.vallenix.truman.engine.Callback(
				new Handler(Looper.getMainLooper()) {
					@Override
					public void handleMessage(android.os.Message msg) {
						// Subclasses see each event first through handlePlayCallback; returning
						// true skips the default handling below.
						super.handleMessage(msg);
						if (destroy) {
							return;
						}
						L.d(LOG_TAG, "playCallback:" + msg.what);
						if (handlePlayCallback(msg)) {
							return;
						}
						L.d(LOG_TAG, "Engine callback msg.what:" + msg.what);
						switch (msg.what) {
						// 接收roomInfo
						case 10:
							// Only the first room info posts MSG_ROOM_ENTER, which dismisses the
							// init dialog and starts the play-count timer.
							if (roomInfo == null) {
								mHandler.sendEmptyMessage(MSG_ROOM_ENTER);
							}
							// Each new room info replaces the old one and is filled with the
							// teacher name, the login user id and the assistant ids.
							roomInfo = (RoomInfo) msg.obj;
							roomInfo.setTeacherName(episode.getTeacher()
									.getName());
							// If nobody is logged in, the login user id is left unset and handling
							// continues.
							try {
								roomInfo.setLoginUserId(UserLogic.getInstance()
										.getUserId());
							} catch (NotLoginException e) {
								e.printStackTrace();
							}
							roomInfo.setAssistantList(assistantList);
							onRoomInfo(roomInfo);
							break;
						case 29:
							Message message = (Message) msg.obj;
							onChatMessage(message);
							break;
						case 25:
							// Keynote info: remembers the old page so strokes are erased only on a
							// change; previous page 2 to new page 2 keeps strokes, 2 to 3 erases
							// them, and with no previous info (-1) they are always erased.
							int lastPageIndex = -1;
							if (keynoteInfo != null) {
								lastPageIndex = keynoteInfo
										.getCurrentPageIndex();
							}
							keynoteInfo = (KeynoteInfo) msg.obj;
							int currPageIndex = keynoteInfo
									.getCurrentPageIndex();
							// With no PDF opened yet, starts the fetch and stops here; initKeynote
							// later draws the page from this keynoteInfo.
							if (pdfCore == null) {
								loadKeynote();
								break;
							}
							showKeynote(courseId, keynoteInfo.getId(),
									keynoteInfo.getCurrentPageIndex());
							// Compared before notifying the stroke fragment so the erase happens
							// before new strokes are synced.
							if (lastPageIndex != currPageIndex) {
								eraseStroke();
							}
							StrokeFragment sfk = getStrokeFragment();
							if (sfk != null) {
								sfk.onKeynoteInfo(keynoteInfo.getId(),
										currPageIndex,
										roomInfo.getLatestStrokeId());
							}
							break;
						case 11:
							// User enter carries the user id in arg1 and the room id in arg2.
							int userId = msg.arg1;
							int roomId = msg.arg2;
							// 仅处理当前房间的用户进入事件
							if (roomInfo.getRoomId() == roomId) {
								roomInfo.userEnter(userId);
								renderMic();
								onOnlineUserChange();
							}
							break;
						case 12:
							// User quit has no room check, unlike user enter.
							int quitUserId = msg.arg1;
							roomInfo.userQuit(quitUserId);
							onOnlineUserChange();
							renderMic();
							break;
						case 27:
							Stroke stroke = (Stroke) msg.obj;
							StrokeFragment sf = getStrokeFragment();
							if (sf != null) {
								sf.onSyncStroke(stroke);
							}
							break;
						case 28:
							eraseStroke();
							break;
						case 26:
							// Page change with the index in obj; strokes are erased before the new
							// page is drawn, and keynoteInfo must already exist.
							eraseStroke();
							Integer pageIndex = (Integer) msg.obj;
							keynoteInfo.setCurrentPageIndex(pageIndex);
							showKeynote(courseId, keynoteInfo.getId(),
									pageIndex);
							break;
						case 40:
							// Each mic event updates roomInfo's queue, then both mic views
							// re-render.
							int mic_init_user_id = msg.arg1;
							L.d(LOG_TAG, "mic applied: " + mic_init_user_id);
							roomInfo.micApplied(mic_init_user_id);
							renderMic();
							break;
						case 41:
							int mic_approved_user_id = msg.arg1;
							L.d(LOG_TAG, "mic approved: "
									+ mic_approved_user_id);
							roomInfo.micApproved(mic_approved_user_id);
							renderMic();
							break;
						case 42:
							int mic_canceled_user_id = msg.arg1;
							L.d(LOG_TAG, "mic canceled: "
									+ mic_canceled_user_id);
							roomInfo.micCanceled(mic_canceled_user_id);
							renderMic();
							break;
						case 45:
							roomInfo.micCancelAll();
							renderMic();
							break;
						case 43:
							roomInfo.closeMicQueue();
							renderMic();
							break;
						case 44:
							roomInfo.openMicQueue();
							renderMic();
							break;
						case 6:
							// The dialog's button finishes the activity through onBroadcast.
							mContextDelegate.showDialog(EndClassAlertDialog.class);
							break;
						case 999:
							mContextDelegate.dismissDialog(InitDialog.class);
							// Once kicked out, later errors show no dialog.
							if (!isKickout) {
								Integer errorCode = (Integer) msg.obj;
								// The code travels in obj; 401 also refreshes the cookie before
								// the auth dialog, and codes not listed show nothing beyond
								// dismissing the init dialog.
								if (errorCode == 401) {
									((UniRuntime) UniRuntime.getInstance())
											.refreshCookie();
									mContextDelegate
											.showDialog(AuthErrorAlertDialog.class);
								} else if (errorCode == 403) {
									mContextDelegate
											.showDialog(AuthErrorAlertDialog.class);
								} else if (errorCode == 400
										|| errorCode == 402
										|| errorCode == 405
										|| errorCode == 500) {
									mContextDelegate
											.showDialog(NetworkErrorAlertDialog.class);
								} else if (errorCode == 409) {
									// Set before the dialog so any error that follows is ignored.
									isKickout = true;
									mContextDelegate
											.showDialog(KickedErrorAlertDialog.class);
								} else if (errorCode == 500) {
									mContextDelegate
											.showDialog(ServerErrorAlertDialog.class);
								}
							}
							break;
						default:
							break;
						}
					}
				});

		// The dispatcher wraps the callback so engine output reaches the handler above.
		coreDispatcher = new CoreDispatcher(playCallback);
	}

	/**
	 * This and the other alert dialogs below set no negative label, and every one of them is in
	 * onBroadcast's list, so their button closes the screen.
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

	/**
	 * Shown for error code 409.
	 */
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

	public static class EndClassAlertDialog extends FbAlertDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.live_class_end);
		}

		@Override
		protected String getNegativeButtonLabel() {
			return null;
		}
	}

	/**
	 * The bar works on a 0–255 scale; the listener changes the window brightness only after
	 * isInitProgress is cleared at the end of this method.
	 */
	protected void initMoreMenu() {
		landBarMoreView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				toggleMoreMenu();
			}
		});

		// Sets the 0–255 range before the starting progress is set.
		brightnessControlBar.setMax(255);
		originalBrightness = BrightnessUtils
				.getScreenBrightness(getActivity());
		brightnessControlBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The final bar position becomes the saved level; a last move within 15 of
						// the applied level is recorded but not applied.
						curBrightness = seekBar.getProgress();
						lastBrightness = curBrightness;
						seekBar.setProgress(curBrightness);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar nowSeekBar,
							int progress, boolean fromUser) {
						// Ignores the setProgress calls made while this menu is being set up.
						if (!isInitProgress) {
							// The first user change turns auto mode off and applies the current
							// system level, so later steps start from what the user sees.
							if (isPresentAutoBrightness) {
								curBrightness = BrightnessUtils
										.getScreenBrightness(getActivity());
								BrightnessUtils
										.stopAutoBrightness(getActivity());
								BrightnessUtils.setBrightness(getActivity(),
										curBrightness, 0);
								isPresentAutoBrightness = false;
							}

							int curProgress = brightnessControlBar.getProgress();
							// Applies only steps larger than 15: with 100 last applied, progress
							// 110 changes nothing and 120 is applied and becomes the new last.
							if (Math.abs(curProgress - lastBrightness) > 15) {
								BrightnessUtils.setBrightness(getActivity(), curProgress, 0);
								BrightnessUtils.getScreenBrightness(getActivity(), -1);
								BrightnessUtils.setBrightness(VideoActivity.this, curProgress, 0);

								lastBrightness = curProgress;
							}
						}
					}
				});

		// In manual mode the bar starts at the system level; in auto mode it starts at the
		// midpoint 127.
		if (!BrightnessUtils.isAutoBrightness(getActivity())) {
			curBrightness = originalBrightness;
			brightnessControlBar.setProgress(originalBrightness);
		} else {
			brightnessControlBar.setProgress(127);
		}
		// Cleared only after the starting progress is set.
		isInitProgress = false;
	}

	private void remindMobileNetworkPlayingIfNeed() {
		// Shows the toast only when the network type string equals "NETWORKTYPE_MOBILE".
		if (NetworkUtils.getNetWorkType(getActivity()).equals(
				"NETWORKTYPE_MOBILE")) {
			Toast.makeText(getActivity(),
					getString(R.string.play_with_mobile_network_remind),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Re-reads the system mode and level on every resume; the first call leaves the bar to
	 * initMoreMenu.
	 */
	private void initBrightness() {
		originalBrightness = BrightnessUtils
				.getScreenBrightness(getActivity());
		if (BrightnessUtils.isAutoBrightness(this)) {
			isSystemAutoBrightness = true;
			isPresentAutoBrightness = true;
		} else {
			isSystemAutoBrightness = false;
			isPresentAutoBrightness = false;
		}
		// From the second call on, in manual mode, reapplies the user's chosen level and moves the
		// bar to match.
		if ((initBrightnessTimes > 0) && (!isPresentAutoBrightness)) {
			BrightnessUtils.setBrightness(getActivity(), curBrightness, 0);
			brightnessControlBar.setProgress(curBrightness);
		}
		initBrightnessTimes++;
	}

	/**
	 * Reverts to what was read at the last resume: auto mode back on, or the original manual
	 * level.
	 */
	private void recoverBrightness() {
		if (isSystemAutoBrightness) {
			BrightnessUtils.startAutoBrightness(getActivity());
		} else {
			BrightnessUtils.setBrightness(getActivity(), originalBrightness, 0);
			BrightnessUtils.getScreenBrightness(getActivity(), -1);
			BrightnessUtils.setBrightness(getActivity(), originalBrightness, 0);
		}
	}

	private void eraseStroke() {
		StrokeFragment sf = getStrokeFragment();
		if (sf != null) {
			sf.onEraseStroke();
		}
	}

	/**
	 * Returns null when the fragment is not attached under the tag; callers check for null.
	 */
	protected StrokeFragment getStrokeFragment() {
		return (StrokeFragment) getSupportFragmentManager()
				.findFragmentByTag(strokeFragmentTag);
	}

	/**
	 * Index 0 matches the chat page added first in initView.
	 */
	protected ChatFragment getPortChatFragment() {
		return chatPortAdapter != null ? (ChatFragment) chatPortAdapter
				.getPage(0) : null;
	}

	public RoomInfo getRoomInfo() {
		return roomInfo;
	}

	/**
	 * Cancelling the progress dialog closes the whole screen.
	 */
	public static class InitDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.play_init);
		}

		@Override
		protected void onCancel() {
			super.onCancel();
			getActivity().finish();
		}
	}

	/**
	 * Like InitDialog, cancelling closes the screen.
	 */
	public static class EnterRoomDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.progress_enter_room);
		}

		@Override
		protected void onCancel() {
			super.onCancel();
			getActivity().finish();
		}
	}

	/**
	 * Single-button dialog in onBroadcast's list, so its button closes the screen.
	 */
	public static class InitFailDialog extends FbAlertDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.play_offline_init_fail);
		}

		@Override
		protected String getNegativeButtonLabel() {
			return null;
		}
	}

	/**
	 * Like the other progress dialogs, cancelling closes the screen.
	 */
	public static class LoadKeynoteDialog extends ProgressDialogFragment {
		@Override
		protected String getMessage() {
			return getString(R.string.play_load_keynote);
		}

		@Override
		protected void onCancel() {
			super.onCancel();
			getActivity().finish();
		}
	}

	/**
	 * Used in landscape; renderPort clears the flag again.
	 */
	private void fullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private void clearFullScreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Paired with onStart and onStop.
	 */
	private void forbidScreenOff() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void enableScreenOff() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Lets subclasses see the locked direction of the current drag.
	 */
	protected int getDirection() {
		return gestureListener.getDirection();
	}

	/**
	 * Subclasses return true for engine events they fully handle, which skips the base switch.
	 */
	protected boolean handlePlayCallback(android.os.Message message) {
		return false;
	}

	/**
	 * Sets volume relative to the level at the start of the drag, so the whole gesture maps to one
	 * offset.
	 */
	private class VolumeController {
		int initVolume = 0;

		public void onChange(float scale) {
			// 0 means not yet captured for this gesture; onEnd resets it.
			if (initVolume == 0) {
				initVolume = audioManager.getStreamVolume(audioStream);
			}
			final int maxVolume = audioManager.getStreamMaxVolume(audioStream);
			// New volume is start + max x scale x 0.8: start 5, max 15, scale 0.5 gives 5 + 6 =
			// 11.
			int newVolume = (int) (initVolume + maxVolume * scale * 0.8);
			audioManager.setStreamVolume(audioStream, newVolume,
					AudioManager.FLAG_SHOW_UI);
		}

		/**
		 * Called once per gesture from onUp; it clears the start level and logs the event.
		 */
		public void onEnd() {
			initVolume = 0;
			Statistics.getInstance().onEvent(getActivity(),
					"video_volume_screen");
		}
	}

}
