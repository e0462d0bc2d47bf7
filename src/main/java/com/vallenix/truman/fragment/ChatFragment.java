/*
 * Shows a room's chat and keeps two in-memory lists: every message, and the subset sent by the
 * room's teacher or assistant, with a toggle choosing which list the adapter displays. Older
 * history is paged backwards from a cursor through GetMessageListApi, while live messages arrive
 * through onChatMessage and are appended. A main-thread Handler turns load-start, load-end,
 * no-more, new-pinned-message and delayed scroll-to-bottom signals into view changes. A generation
 * counter discards page results that belong to an earlier refresh, and the filter flag is shared
 * with other local receivers through a LocalBroadcastManager broadcast. Message callbacks only act
 * once afterViewsInflate has created the adapter and handler.
 */
package com.vallenix.truman.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.common.util.L;
import com.vallenix.android.uni.R;
import com.vallenix.truman.activity.base.VideoActivity;
import com.vallenix.truman.api.GetMessageListApi;
import com.vallenix.truman.data.Message;
import com.vallenix.truman.data.RoomInfo;
import com.vallenix.truman.data.UserInfo;
import com.vallenix.truman.logic.IUserInfoObserver;
import com.vallenix.truman.logic.UserInfoLogic;
import com.vallenix.truman.ui.adapter.MessageItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ChatFragment extends BaseFragment {
    /**
     * Extra key carrying the boolean filter flag inside the local broadcast intent.
     */
    private static final String KEY_FILTER_TEACHER = "filterTeacher";
    private static final String TAG = "ChatFragment";
    /**
     * Argument keys written by newBundle and read back in onCreate.
     */
    private static final String ARG_ROOM_ID = "roomId";
    private static final String ARG_MESSAGE_ID = "latestMessageId";

    /**
     * Set from the arguments, then overwritten by onRoomInfo; passed to every page request.
     */
    private int roomId;
    /**
     * Cursor of the most recent page request; refreshData and each loadMoreData call overwrite it.
     */
    private long latestMessageId;
    /**
     * Passed unchanged to every page request; nothing in this class changes it.
     */
    private int courseId = 3;

    public static ChatFragment newInstance(int roomId, long latestMessageId) {
        L.d(TAG, "newInstance");
        ChatFragment fragment = new ChatFragment();
        Bundle args = newBundle(roomId, latestMessageId);
        fragment.setArguments(args);
        return fragment;
    }

    public static Bundle newBundle(int roomId, long latestMessageId) {
        L.d(TAG, "newBundle");
        Bundle args = new Bundle();
        args.putInt(ARG_ROOM_ID, roomId);
        args.putLong(ARG_MESSAGE_ID, latestMessageId);
        return args;
    }

    /**
     * Both lists are created here rather than in onCreate, so clearMessages and the message
     * callbacks always find non-null lists.
     */
    public ChatFragment() {
        super();
        L.d(TAG, "construct ChatFragmentNew");
        this.teacherMessages = new ArrayList<Message>();
        this.recentMessages = new ArrayList<Message>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate");
        // Without arguments the fields keep their defaults of zero.
        if (getArguments() != null) {
            roomId = getArguments().getInt(ARG_ROOM_ID);
            latestMessageId = getArguments().getLong(ARG_MESSAGE_ID);
        }
        // The host must be a VideoActivity, or the cast throws ClassCastException; roomInfo may
        // still be null here, and refreshData reads it again.
        roomInfo = ((VideoActivity) getActivity()).getRoomInfo();

        IntentFilter intentFilter = new IntentFilter("video.chat.filterTeacher");
        // The receiver lives from onCreate to onDestroy, across view recreation. This fragment
        // also receives its own broadcast, which only reapplies the value it already holds.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(filterReceiver =
                new BroadcastReceiver() {

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if ("video.chat.filterTeacher".equals(intent.getAction())) {
                            filterTeacher = intent.getBooleanExtra(KEY_FILTER_TEACHER, false);
                            // Before inflation there is no adapter or checkbox, so only the flag
                            // is stored; onStart applies it later.
                            if (!destroy && inflated) {
                                filterTeacherChanged(filterTeacher);
                            }
                        }
                    }
                }, intentFilter);
    }

    @Override
    protected View innerCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        L.d(TAG, "innerCreateView");
        return inflater.inflate(R.layout.fragment_chat_list, container, false);
    }

    @Override
    protected void afterViewsInflate() {
        super.afterViewsInflate();
        L.d(TAG, "afterViewsInflate");
        adapter = new InnerAdapter(getActivity());
        // The adapter is created only here, and onChatMessage, filterTeacherChanged and
        // clearMessages all depend on it.
        listView.setAdapter(adapter);
        if (topMessageView != null) {
            topMessageView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);

        // When scrolling stops, the list jumps back to the bottom after six seconds. Any new
        // scroll gesture cancels the pending jump.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    mHandler.sendEmptyMessageDelayed(MSG_SLIDE_TO_BOTTOM, 6000);
                    slideListViewToBottomDelaying = true;
                } else {
                    if (slideListViewToBottomDelaying) {
                        mHandler.removeMessages(MSG_SLIDE_TO_BOTTOM);
                        slideListViewToBottomDelaying = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True while the last row is visible, e.g. first visible 15 plus 6 visible rows
                // equals 21 total rows.
                isListScrollToEnd = firstVisibleItem + visibleItemCount == totalItemCount;
            }
        });

        loadMoreContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A visible progress bar means a page is still loading, so repeated taps are
                // ignored. The cursor is the oldest loaded message, or -1 when nothing is loaded
                // yet.
                if (loadMoreProgressView.getVisibility() != View.VISIBLE) {
                    // recentMessages is ordered oldest first, because history pages are inserted
                    // at index 0 and live messages are appended, so its first entry is the oldest
                    // one. The cursor comes from the full list even when the teacher filter is on.
                    if (!recentMessages.isEmpty()) {
                        Message firstMessage = recentMessages.get(0);
                        if (firstMessage != null) {
                            loadMoreData(firstMessage.getId(), false);
                        }
                    } else {
                        loadMoreData(-1l, false);
                    }
                }
            }
        });

        // The toggle flips the flag, applies it locally and then broadcasts it. The analytics
        // event is sent only when the filter is switched off.
        filterTeacherView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filterTeacher = !filterTeacher;
                filterTeacherView.toggle();
                filterTeacherChanged(filterTeacher);
                if (!filterTeacher) {
                    MobclickAgent.onEvent(getActivity(), "chat_filterTeacher");
                }
                Intent intent = new Intent("video.chat.filterTeacher");
                intent.putExtra(KEY_FILTER_TEACHER, filterTeacher);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
            }
        });

        // Set only after the listeners exist; onChatMessage, onRoomInfo, renderTopMessage and the
        // receiver check it.
        inflated = true;

        // initHandler must run before refreshData, because loadMoreData posts to mHandler
        // immediately.
        initHandler();
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The observer is registered only while the fragment is started, so user-info updates
        // redraw rows only in that window.
        UserInfoLogic.getInstance().registerObserver(userInfoObserver);
        // Reapplies the filter in case a broadcast changed the flag while the views were not
        // ready.
        filterTeacherChanged(filterTeacher);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserInfoLogic.getInstance().deRegisterObserver(userInfoObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The destroy flag turns late API callbacks and broadcasts into no-ops.
        destroy = true;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(filterReceiver);
    }


    /**
     * Live messages are appended at the end of both lists. Trimming happens only while the user is
     * at the bottom, so reading older history is not disturbed.
     */
    public void onChatMessage(Message message) {
        L.d(TAG, "onChatMessage");
        if (destroy || !inflated || roomInfo == null) {
            return;
        }

        checkTopMessage(message);

        // Messages from an assistant count as teacher messages, just as the teacher's own do.
        boolean teacherMessage = roomInfo.isTeacher(message.getUserId()) ||
                roomInfo.isAssistant(message.getUserId());

        if (teacherMessage) {
            teacherMessages.add(message);
        }
        recentMessages.add(message);


        // The adapter gets the message only if it matches the current view. The lists still hold
        // it, so toggling the filter later shows it.
        if (!filterTeacher || teacherMessage) {
            adapter.appendItem(message);

            if (isListScrollToEnd())
                cutMessageBuffer();

            updateMessageList();
        }
    }

    private boolean isListScrollToEnd() {
        return isListScrollToEnd;
    }

    /**
     * Each list is trimmed to its newest 500 entries once it exceeds 600. For example, 601 entries
     * keep indices 101 to 600. The adapter is reset only for the list currently on screen.
     */
    private void cutMessageBuffer() {
        if (teacherMessages != null && teacherMessages.size() > MESSAGE_BUFFER_SIZE + MESSAGE_BUFFER_CUT_BEYOND) {
            int beg = teacherMessages.size() - MESSAGE_BUFFER_SIZE;
            int end = teacherMessages.size();
            // Copied into a new ArrayList because subList is only a view backed by the old list.
            teacherMessages = new ArrayList<Message>(teacherMessages.subList(beg, end));

            if (filterTeacher)
                adapter.setItems(teacherMessages);
        }
        if (recentMessages != null && recentMessages.size() > MESSAGE_BUFFER_SIZE + MESSAGE_BUFFER_CUT_BEYOND) {
            int beg = recentMessages.size() - MESSAGE_BUFFER_SIZE;
            int end = recentMessages.size();
            recentMessages = new ArrayList<Message>(recentMessages.subList(beg, end));

            if (!filterTeacher)
                adapter.setItems(recentMessages);
        }
    }

    /**
     * Ignored before inflation or for a null room; otherwise it adopts the new room and reloads
     * from scratch.
     */
    public void onRoomInfo(RoomInfo roomInfo) {
        L.d(TAG, "onRoomInfo");
        if (destroy || !inflated) {
            return;
        }
        if (roomInfo == null) {
            return;
        }

        this.roomInfo = roomInfo;
        this.roomId = roomInfo.getRoomId();

        renderOnlineNumber();
        refreshData();
    }

    /**
     * Delegates to renderOnlineNumber, which does nothing in this class.
     */
    public void onOnlineCountChange() {
        renderOnlineNumber();
    }



    /**
     * Codes handled by the Handler callback in initHandler.
     */
    private static final int MSG_MESSAGE_LOAD_START = 1;
    private static final int MSG_MESSAGE_LOAD_END = 2;
    private static final int MSG_MESSAGE_LOAD_NO_MORE = 3;
    private static final int MSG_NEW_TOP_MESSAGE = 5;
    protected static final int MSG_SLIDE_TO_BOTTOM = 6;

    @ViewId(R.id.message_top)
    protected TextView topMessageView;

    @ViewId(R.id.message_list)
    protected ListView listView;

    @ViewId(R.id.message_load_more_container)
    protected ViewGroup loadMoreContainer;

    @ViewId(R.id.message_loadmore_text)
    protected TextView loadMoreTextView;

    @ViewId(R.id.message_loadmore_progress)
    protected ProgressBar loadMoreProgressView;

    @ViewId(R.id.message_filter_teacher)
    protected CheckedTextView filterTeacherView;

    /**
     * Used to classify senders and name pinned messages; while it is null, loading and live
     * messages are skipped.
     */
    protected RoomInfo roomInfo;

    private InnerAdapter adapter;
    private Message topMessage;
    private Handler mHandler;
    private boolean inflated = false;
    private boolean destroy = false;
    private boolean filterTeacher = false;
    private boolean slideListViewToBottomDelaying = false;
    private BroadcastReceiver filterReceiver;
    /**
     * Incremented by every refresh; each page request captures the value it started with.
     */
    private int loadGeneration = 0;

    /**
     * Holds only teacher and assistant messages, in the same oldest-first order as recentMessages.
     */
    private List<Message> teacherMessages;
    private List<Message> recentMessages;//包含全部的消息（含teacherMessages）


    /**
     * A page shorter than this means no older history remains.
     */
    private static final int MESSAGE_PAGE_COUNT = 20;
    private static final int MESSAGE_BUFFER_SIZE = 500; //实际的条数在MESSAGE_BUFFER_SIZE + MESSAGE_BUFFER_CUT_BEYOND左右
    /**
     * Trimming waits until a list passes 600 entries, so it does not run on every new message.
     */
    private static final int MESSAGE_BUFFER_CUT_BEYOND = 100;

    private boolean isListScrollToEnd = true;

    /**
     * Rows cannot be selected or clicked, and each row is a MessageItemView that renders one
     * Message.
     */
    protected class InnerAdapter extends FbListAdapter<Message> {

        public InnerAdapter(Context context) {
            super(context);
        }


        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        protected View newView(LayoutInflater inflater, View convertView,
                ViewGroup parent) {
            // convertView is not used here; any reuse is left to FbListAdapter through getReuseId.
            return new MessageItemView((VideoActivity) ChatFragment.this.getActivity());
        }

        @Override
        protected void bindView(int position, View view) {
            MessageItemView itemView = (MessageItemView) view;
            Message message = getItem(position);
            itemView.renderMessage(message);
        }

        @Override
        protected int getReuseId() {
            return R.id.adapter_message;
        }
    }

    /**
     * Redraws the rows when user info changes, so displayed names and details update.
     */
    private IUserInfoObserver userInfoObserver = new IUserInfoObserver() {
        @Override
        public void onUserInfoUpdated(List<UserInfo> userInfos) {
            L.d(TAG, "onUserInfoUpdated");
            updateMessageList();
        }
    };

    /**
     * Shared path for the toggle, the broadcast and onStart: it syncs the checkbox and swaps the
     * adapter contents to the chosen list.
     */
    private void filterTeacherChanged(boolean filterTeacher) {
        this.filterTeacher = filterTeacher;
        filterTeacherView.setChecked(filterTeacher);
        if (filterTeacher) {
            adapter.setItems(teacherMessages);
        } else {
            adapter.setItems(recentMessages);
        }
        updateMessageList();
    }

    /**
     * Shows the empty tip when the adapter has no rows, then redraws the list.
     */
    private void updateMessageList() {
        if (adapter.getItemCount() == 0) {
            showEmptyView(getString(R.string.chat_not_content_tip), false);
        } else {
            dismissEmptyView();
        }

        adapter.notifyDataSetChanged();
    }


    /**
     * The generation is bumped before clearing, so any page still in flight from before is
     * dropped. The newest page is then loaded with goToEnd set.
     */
    protected void refreshData() {
        loadGeneration++;
        clearMessages();
        updateMessageList();
        renderTopMessage();

        roomInfo = ((VideoActivity) getActivity()).getRoomInfo();
        if (roomInfo != null) {
            // The newest page starts from the room's latest message id.
            latestMessageId = roomInfo.getLatestMessageId();
            loadMoreData(latestMessageId, true);
        }
    }

    /**
     * Requests up to 20 messages before the cursor. onSuccess prepends them to both lists, and
     * onFinish posts the load-end signal.
     */
    protected void loadMoreData(long beforeCursor, final boolean goToEnd) {
        if (roomInfo == null) {
            return;
        }

        latestMessageId = beforeCursor;
        L.d(TAG, String.format("refreshData roomId:%d latestMessageId:%d ",roomInfo.getRoomId(), beforeCursor));

        // Shows the loading state before the request is sent.
        mHandler.sendEmptyMessage(MSG_MESSAGE_LOAD_START);
        final int generation = loadGeneration;

        new GetMessageListApi(courseId, roomId, latestMessageId, MESSAGE_PAGE_COUNT) {

            @Override
            protected void onSuccess(List<Message> messages) {
                super.onSuccess(messages);
                // Stale results are dropped. For example, a request captures generation 1, a
                // refresh raises it to 2, and the late response is then ignored.
                if (destroy || generation != loadGeneration) {
                    return;
                }

                // A null or short page means the start of history was reached, so the load-more
                // row is hidden.
                if (messages == null || messages.size() < MESSAGE_PAGE_COUNT) {
                    mHandler.sendEmptyMessage(MSG_MESSAGE_LOAD_NO_MORE);
                }

                if (messages != null) {
                    ArrayList<Message> tmpMessageList = new ArrayList<Message>();
                    // Inserting each message at index 0 reverses the page's order in front of what
                    // is already loaded.
                    for (Message msg: messages) {
                        // Once a pinned message is known, older pages cannot replace it.
                        if (topMessage == null) {
                            checkTopMessage(msg);
                        }

                        boolean teacherMessage = roomInfo.isTeacher(msg.getUserId()) || roomInfo.isAssistant(msg.getUserId());

                        if (teacherMessage) {
                            teacherMessages.add(0, msg);
                        }
                        recentMessages.add(0, msg);

                        if (!filterTeacher || teacherMessage) {
                            tmpMessageList.clear();
                            tmpMessageList.add(msg);
                            adapter.insertItems(tmpMessageList);
                        }
                    }
                    updateMessageList();
                }
            }


            @Override
            protected void onFinish() {
                super.onFinish();
                // After destroy the views may be gone, so no load-end signal is posted; this path
                // does not check the generation.
                if (destroy) {
                    return;
                }
                mHandler.sendMessage(android.os.Message.obtain(mHandler, MSG_MESSAGE_LOAD_END, Boolean.valueOf(goToEnd)));
            }
        }.call(getFbActivity());
    }

    protected void renderOnlineNumber() {
    }


    /**
     * When the message is pinned, it is stored on both the fragment and the activity, and
     * rendering is posted through the handler rather than done inline. The method returns whether
     * the message was pinned.
     */
    private boolean checkTopMessage(Message message) {
        boolean suc = true;
        // message type 1 marks a pinned top message
        if (1 == message.getMessageType()) {
            updateTopMessage(message);
            mHandler.sendEmptyMessage(MSG_NEW_TOP_MESSAGE);
        } else {
            suc = false;
        }
        return suc;
    }

    private void renderTopMessage() {
        if (destroy || !inflated) {
            return;
        }
        if (topMessageView == null) {
            return;
        }

        if (topMessage != null) {
            topMessageView.setVisibility(View.VISIBLE);

            // Any sender other than the room's teacher is labelled as an assistant, and their name
            // is looked up through UserInfoLogic.
            boolean fromTeacher = topMessage.getUserId() == roomInfo.getTeacherId();

            String rolestr = fromTeacher ? getString(R.string.user_role_teacher) : getString(R.string.user_role_assistant);
            String username = fromTeacher ? roomInfo.getTeacherName() : UserInfoLogic.getInstance().getUserName(topMessage.getUserId());

            String strRole = String.format(getString(R.string.chat_role), rolestr);
            // The text is the formatted role, then the name, a colon, and the content.
            topMessageView.setText(strRole + username + getString(R.string.colon_zh) + topMessage.getContent());


        } else {
            topMessageView.setVisibility(View.GONE);
        }
    }


    /**
     * The Handler binds to the looper of the thread running afterViewsInflate, so its view updates
     * run there.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(android.os.Message msg) {

                switch (msg.what) {
                    case MSG_MESSAGE_LOAD_START:
                        loadMoreContainer.setVisibility(View.VISIBLE);
                        loadMoreProgressView.setVisibility(View.VISIBLE);
                        loadMoreTextView.setText(R.string.loading);
                        break;

                    case MSG_MESSAGE_LOAD_END:
                        // The Boolean is the goToEnd value boxed by onFinish.
                        boolean goToEnd = (Boolean) msg.obj;
                        loadMoreProgressView.setVisibility(View.GONE);
                        loadMoreTextView.setText(R.string.chat_message_load_more);
                        updateMessageList();
                        if (goToEnd) {
                            slideListViewToBottom();
                        } else {
                            // Selecting row 0 keeps the freshly prepended, oldest rows in view at
                            // the top.
                            listView.setSelection(0);
                        }
                        break;

                    case MSG_MESSAGE_LOAD_NO_MORE:
                        loadMoreContainer.setVisibility(View.GONE);
                        break;

                    case MSG_NEW_TOP_MESSAGE:
                        renderTopMessage();
                        break;
                    case MSG_SLIDE_TO_BOTTOM:
                        slideListViewToBottom();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Clears both lists, the pinned message on the fragment and the activity, and the adapter
     * rows; only refreshData calls this.
     */
    private void clearMessages() {
        teacherMessages.clear();
        recentMessages.clear();
        updateTopMessage(null);
        adapter.clear();
    }

    /**
     * Keeps the activity's copy of the pinned message in step with this fragment's copy.
     */
    private void updateTopMessage(Message message) {
        topMessage = message;
        VideoActivity act = (VideoActivity)getActivity();
        act.setTopMessage(message);
    }

    /**
     * Selects the last row, which scrolls the newest message into view.
     */
    public void slideListViewToBottom() {
        listView.setSelection(listView.getCount() - 1);
    }
}
