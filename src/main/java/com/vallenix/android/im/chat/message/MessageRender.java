/*
 * Drives the chat message list: it owns the message list shown by a reverse-layout RecyclerView,
 * where index 0 is always the newest message, so outgoing and incoming messages are inserted at 0
 * and older pages are added at the end. Outgoing messages are shown first and then handed to
 * MessageRequestManager, whose send callbacks refresh their rows. The IM listener callbacks apply
 * new messages, revocations and read receipts to the same list and adapter. init must run before
 * any send, load or callback, because it creates the request manager and adapter, registers with
 * the lifecycle and the listener dispatcher, and loads the first page.
 */
package com.vallenix.android.im.chat.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.im.R;
import com.vallenix.android.im.chat.input.emoticon.Emoticon;
import com.vallenix.android.im.data.message.EmoticonMessage;
import com.vallenix.android.im.data.message.FileMessage;
import com.vallenix.android.im.data.message.ImageMessage;
import com.vallenix.android.im.data.message.Message;
import com.vallenix.android.im.data.message.MessageLocatorExt;
import com.vallenix.android.im.data.message.TextMessage;
import com.vallenix.android.im.data.message.VoiceMessage;
import com.vallenix.android.im.timchat.model.ConversationConfig;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.pickimage.ViewImagesFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BatchSelectionHelper;
import unnamed.sc;
import unnamed.MessageActionListener;
import unnamed.MessageAdapter;
import unnamed.MessageFactory;
import unnamed.MessageHost;
import unnamed.MessageListener;
import unnamed.MessageListenerDispatcher;
import unnamed.MessageRouter;
import unnamed.MessageScrollHelper;
import unnamed.ConversationUtils;
import unnamed.FileUtils;
import unnamed.CollectionUtils;
import unnamed.bd;
import unnamed.ToastUtils;
import unnamed.DisplayUtils;
import unnamed.ObjectUtils;

public class MessageRender implements MessageListener, MessageActionListener, sc {

    public final MessageHost host;
    @Nullable
    public final RecyclerView recyclerView;
    public final MessageScrollHelper scrollHelper;
    public final BatchSelectionHelper batchHelper;

    /**
     * Newest at index 0, oldest at the end; the adapter is built over this same list in init, so
     * each change here is followed by a matching adapter notify call.
     */
    public final List<Message> messages;
    /**
     * Null until init runs; handleBackPressed is the only method that checks it for null.
     */
    public MessageAdapter adapter;
    public MessageRequestManager requestManager;

    public MessageRender(@NonNull MessageHost host, @Nullable RecyclerView recyclerView) {
        this.host = host;
        this.recyclerView = recyclerView;
        this.scrollHelper = new MessageScrollHelper(recyclerView);
        this.batchHelper = new BatchSelectionHelper(host.getActivity());
        this.messages = new ArrayList<>();
    }

    /**
     * Each path is checked on its own: missing or empty files and files over 28 MiB (29,360,128
     * bytes) get a toast and are skipped, and the rest go out as one batch; if every path fails,
     * the empty list reaches sendMessages, where the request manager returns without sending.
     */
    public void sendFiles(List<String> localPaths) {
        List<Message> list = new ArrayList<>();
        for (String localPath : localPaths) {
            File file = new File(localPath);
            if (!file.exists() || file.length() <= 0) {
                ToastUtils.showToast(R.string.chat_file_not_exist);
                continue;
            }
            if (file.length() > 28 * 1024 * 1024) {
                ToastUtils.showToast(R.string.chat_file_too_large);
                continue;
            }
            list.add(new FileMessage(file.getPath(), file.getName(), 5));
        }
        sendMessages(list);
    }

    /**
     * Same per-file checks as sendFiles but with a 10 MiB (10,485,760 bytes) limit; the original
     * flag is passed unchanged to every ImageMessage.
     */
    public void sendImages(List<String> localPaths, boolean original) {
        List<Message> list = new ArrayList<>();
        for (String localPath : localPaths) {
            File file = new File(localPath);
            if (!file.exists() || file.length() <= 0) {
                ToastUtils.showToast(R.string.chat_file_not_exist);
                continue;
            }
            if (file.length() > 10 * 1024 * 1024) {
                ToastUtils.showToast(R.string.chat_file_too_large);
                continue;
            }
            list.add(new ImageMessage(localPath, original, 2));
        }
        sendMessages(list);
    }

    /**
     * Messages are shown before sending so they appear at once; each prepend goes to index 0, so
     * for a batch [A, B] the list becomes [B, A, ...] and the last item sits newest.
     */
    public final void sendMessages(List<Message> list) {
        // 把消息显示出来，然后发送
        for (Message message : list) {
            prependMessage(message);
        }

        // Called per successfully emitted message; the row matched by id is rebound, and for type
        // 3 (the code sendVoice uses) a non-failed send deletes the local recording at the sound
        // element's path.
        requestManager.sendMessages(list, newMessage -> {
            refreshMessage(newMessage);

            // 语音消息成功后删除缓存文件
            if (!newMessage.isSendFail() && newMessage.getType() == 3) {
                TIMSoundElem soundElem = (TIMSoundElem) newMessage.getTimMessage().getElement(0);
                if (FileUtils.exists(soundElem.getPath())) {
                    FileUtils.delete(soundElem.getPath());
                }
            }
        });
    }

    public void sendText(CharSequence text) {
        // 触发消息发送
        sendMessages(Collections.singletonList(TextMessage.buildFromCharSequence(text)));
    }

    /**
     * Accepted range is 1 to 60 inclusive: 0 gives the too-short toast, 61 the too-long toast, 60
     * is sent.
     */
    public void sendVoice(long duration, String path) {
        if (duration < 1) {
            ToastUtils.showToast(R.string.chat_audio_too_short);
        } else if (duration > 60L) {
            ToastUtils.showToast(R.string.chat_audio_too_long);
        } else {
            //本地添加语音消息
            sendMessages(Collections.singletonList(new VoiceMessage(duration, path, 3)));
        }
    }

    /**
     * A full notify is used because the selection flag changes how every bound row is drawn.
     */
    public final void setSelectionMode(boolean selectionMode) {
        adapter.setSelectionMode(selectionMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载新消息
     */
    public final void appendMessages(@NonNull List<Message> newMessages) {
        int offset = messages.size();

        // 手动设置相邻消息的时间戳，用于时间显示
        int validCount = 0;
        for (int i = 0; i < newMessages.size(); i++) {
            Message msg = newMessages.get(i);
            if (msg == null || msg.getTimMessage() == null) {
                continue;
            }
            validCount++;

            // 处理连续消息时间显示逻辑
            if (i == 0 && offset > 0) {
                Message prev = messages.get(offset - 1);
                prev.setLastMessageTimestamp(msg.getTimMessage().timestamp());
            }
            if (i < newMessages.size() - 1) {
                Message next = newMessages.get(i + 1);
                if (next != null && next.getTimMessage() != null) {
                    msg.setLastMessageTimestamp(next.getTimMessage().timestamp());
                }
            }
        }

        // 添加到列表中，并且更新ui
        for (Message msg : newMessages) {
            if (msg != null && msg.getTimMessage() != null) {
                messages.add(msg);
            }
        }
        // Only entries with a TIM message are added and counted here.
        adapter.notifyItemRangeInserted(offset, validCount);
    }

    /**
     * The layout is reversed, so first visible position 0 means the user is looking at the newest
     * message; only then is the list scrolled to keep the new message in view, otherwise the
     * reading position is kept.
     */
    @MainThread
    public final void prependMessage(Message newMessage) {
        if (newMessage == null || newMessage.getTimMessage() == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        boolean shouldScrollToBottom = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0;

        // 处理和上一次消息的时间显示逻辑
        long header = messages.size() > 0 ? messages.get(0).getTimMessage().timestamp() : 0L;
        newMessage.setLastMessageTimestamp(header);

        messages.add(0, newMessage);
        adapter.notifyItemInserted(0);
        if (shouldScrollToBottom) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Matches by id, scanning from the oldest end, and removes only the first match.
     */
    @MainThread
    public final void removeMessage(Message targetMessage) {
        // 尝试删除消息
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (ObjectUtils.equals(targetMessage.getId(), message.getId())) {
                messages.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Only the row is rebound; the list entry is not replaced, so the row is redrawn from the
     * object already held at that index.
     */
    @MainThread
    public final void refreshMessage(Message newMessage) {
        // 尝试更新消息发送状态
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (ObjectUtils.equals(message.getId(), newMessage.getId())) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    //region MessageActionListener

    @Override
    public boolean onRevoke(View itemView, Message message) {
        // The list is not changed here; revoke failures are reported by toast inside the request
        // manager.
        requestManager.revokeMessage(message);
        return true;
    }

    @Override
    public void onResend(Message message) {
        // Null for types that cannot be resent (a toast has already been shown), and nothing else
        // happens; otherwise the old message leaves both conversation storage and the list, and
        // the copy is sent as a new message at the top.
        Message copy = MessageRequestManager.copyForResend(message);
        if (copy != null) {
            // 删除旧消息
            requestManager.deleteMessage(message);
            removeMessage(message);
            // 插入新消息
            sendMessages(Collections.singletonList(copy));
        }
    }

    @Override
    public boolean onCopy(View itemView, Message message) {
        ClipboardManager manager = (ClipboardManager) host.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the message summary as plain text with an empty label.
        ClipData data = ClipData.newPlainText("", message.getSummary());
        manager.setPrimaryClip(data);
        ToastUtils.showText("已复制");
        return true;
    }

    @Override
    public boolean onOpen(View itemView, Message message) {
        MessageRouter.getInstance().openMessage(host.getActivity(), message);
        return true;
    }

    @Override
    public void onViewImages(Message current) {
        // Builds the gallery oldest to newest by walking the list from the end. For [C image
        // (newest), text, A image (oldest)] with current C: A is added, the text is skipped, then
        // C gives index 1, so images is [A, C]. index stays 0 if current is not found.
        ArrayList<Image> images = new ArrayList<>();
        int index = 0;
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message message = messages.get(i);
            if (!(message instanceof ImageMessage) || message.getTimMessage() == null) {
                continue;
            }
            if (message == current) {
                index = images.size();
            }
            final TIMMessage timMessage = message.getTimMessage();
            final TIMImageElem elem = (TIMImageElem) timMessage.getElement(0);
            Image image = new Image();
            // While sending or after a failed send there is no server URL yet, so the local file
            // is used when it still exists; otherwise the image has no path.
            if (timMessage.status() == TIMMessageStatus.Sending || timMessage.status() == TIMMessageStatus.SendFail) {
                // 发送中或发送失败时使用本地图片
                if (elem != null && FileUtils.exists(elem.getPath())) {
                    image.setPath(elem.getPath());
                }
            } else {
                // Takes the first Original or Thumb entry in the SDK's order, whichever comes
                // first; if neither type is present the image is added without a path.
                for (TIMImage timImage : elem.getImageList()) {
                    if (timImage == null) {
                        continue;
                    }
                    if (timImage.getType() == TIMImageType.Original) {
                        image.setPath(timImage.getUrl());
                        break;
                    } else if (timImage.getType() == TIMImageType.Thumb) {
                        image.setPath(timImage.getUrl());
                        break;
                    }
                }
            }
            images.add(image);
        }
        ViewImagesFragment.Builder builder = new ViewImagesFragment.Builder(host.getActivity().getSupportFragmentManager());
        builder.setImages(images);
        builder.setCurrentIndex(index);
        builder.setAction("save");
        builder.show();
    }

    @Override
    public boolean onDelete(View itemView, Message message) {
        // 删除并且更新ui
        requestManager.deleteMessage(message);
        removeMessage(message);
        return true;
    }

    @Override
    public boolean onSelect(View itemView, Message message) {
        // Enters selection mode and routes the batch helper's confirm or cancel result to
        // forwardSelectedMessages.
        setSelectionMode(true);

        batchHelper.setCallback(this::forwardSelectedMessages);
        return true;
    }

    @Override
    public void onMessageUpdated(Message message) {
        host.updateMessage(message);
    }

    //endregion

    //region MessageListener

    @bd(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Undoes the addListener made in init so this renderer stops receiving IM callbacks after
        // the screen is destroyed.
        MessageListenerDispatcher.getInstance().removeListener(this);
    }

    @Override
    public void onMessageRevoked(TIMMessageLocator locator) {
        // The revoked message stays in the list, only flagged, and the first match's row is
        // rebound.
        for (int i = 0; i < messages.size(); i++) {
            Message original = messages.get(i);
            if (original.getTimMessage().checkEquals(locator)) {
                original.setRevoked(true);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onNewMessages(List<TIMMessage> list) {
        // A message belongs to this screen only when both peer and converted conversation type
        // match the host. Such messages are shown, put at the head of the request manager's
        // history and marked read, once per message. Other C2C or Group messages are only counted.
        // For three messages with one for this screen, the host gets onUnreadCountChanged(2) once.
        int unreadCount = 0;
        for (TIMMessage message : list) {
            if (message == null) {
                continue;
            }
            final String peer = message.getConversation().getPeer();
            final int type = ConversationUtils.toInt(message.getConversation().getType());
            if (peer.equals(host.getPeerId()) && type == host.getConversationType()) {
                // 当前会话，更新ui, 并且通知已读
                prependMessage(MessageFactory.create(message));
                requestManager.addIncomingMessage(message);
                requestManager.markRead();
            } else if (message.getConversation().getType() == TIMConversationType.C2C
                    || message.getConversation().getType() == TIMConversationType.Group) {
                // 其他会话，增加一条未读
                unreadCount++;
            }
        }
        // 一次性通知未读变化
        if (unreadCount > 0) {
            host.onUnreadCountChanged(unreadCount);
        }
    }

    @Override
    public void onRecvReceipt(List<TIMMessageReceipt> receipts) {
        // Keeps the largest timestamp among receipts from this peer; 0 means none matched and
        // nothing is redrawn.
        long readTimestamp = 0L;
        for (TIMMessageReceipt receipt : receipts) {
            if (ObjectUtils.equals(receipt.getConversation().getPeer(), host.getPeerId())) {
                readTimestamp = Math.max(receipt.getTimestamp(), readTimestamp);
            }
        }
        if (readTimestamp != 0) {
            // Scaled by 1000 to the unit of readTimeStampMs given to init; every row is rebound
            // with a payload, so the adapter can apply a partial update.
            adapter.setReadTimestamp(readTimestamp * 1000L);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount(), "refresh_read_status");
        }
    }

    /**
     * In selection mode, back clears the selection and leaves the mode, consuming the event;
     * otherwise the caller handles back.
     */
    public boolean handleBackPressed() {
        if (adapter != null && adapter.isSelectionMode()) {
            batchHelper.clear();
            setSelectionMode(false);
            return true;
        }
        return false;
    }

    //endregion

    public final void forwardSelectedMessages(boolean confirmed) {
        // A cancel result only leaves selection mode.
        if (!confirmed) {
            setSelectionMode(false);
            return;
        }

        if (!CollectionUtils.isEmpty(adapter.getSelectedMessages())) {
            List<Message> sorted = new ArrayList<>(adapter.getSelectedMessages());
            // Forwarded in ascending timestamp order, with getRand breaking ties: timestamps 100
            // and 90 give 90 first, and equal timestamps put the smaller rand first.
            Collections.sort(sorted, (o1, o2) -> {
                // 优先按照timestamp排序
                if (o1.getTimMessage().timestamp() != o2.getTimMessage().timestamp()) {
                    return Long.compare(o1.getTimMessage().timestamp(), o2.getTimMessage().timestamp());
                }
                return Long.compare(o1.getTimMessage().getRand(), o2.getTimMessage().getRand());
            });
            MessageRouter.getInstance().forwardMessages(host.getActivity(), sorted);
        }
        setSelectionMode(false);
    }

    /**
     * 初始化会话环境
     *
     * @param config          传入配置
     * @param locator         传入Id
     * @param readTimeStampMs 传入已读时间戳
     */
    public void init(@NonNull ConversationConfig config,
                     @Nullable MessageLocatorExt locator,
                     long readTimeStampMs) {
        // Registers this object with the activity lifecycle and the listener dispatcher before any
        // load, so callbacks can reach the list from the start.
        final FbActivity activity = host.getActivity();
        activity.getLifecycle().a(this);
        MessageListenerDispatcher.getInstance().addListener(this);

        final TIMConversationType type = ConversationUtils.fromInt(host.getConversationType());
        final TIMConversation conversation = TIMManager.getInstance().getConversation(type, host.getPeerId());

        // 定位到未读消息位置
        scrollHelper.scrollToUnread((int) conversation.getUnreadMessageNum(), recyclerView::scrollToPosition);

        // The request manager and adapter are created before the RecyclerView is wired up, because
        // its listeners call both.
        requestManager = new MessageRequestManager(activity, conversation);
        // 初始化adapter
        adapter = new MessageAdapter(messages, this, config.isDisplayReadStatus());
        adapter.setReadTimestamp(readTimeStampMs);
        // 初始化recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, true));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                outRect.top = DisplayUtils.dp2px(position == state.getItemCount() - 1 ? 18.0F : 13.0F);
                outRect.bottom = position == 0 ? DisplayUtils.dp2px(18.0F) : 0;
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

            // Until the oldest item has been attached once, attach events are ignored.
            public boolean needsBottomAdjust = true;

            // When the rows do not fill the viewport, child 0 (the bottom row) gets a bottom
            // margin equal to the empty space, pushing the messages up to the top. With height
            // 1000, child 0 bottom at 1000, top child at 700 and 18dp as 54px: content = min(1054,
            // 1000) − max(646, 0) = 354, so the margin is 646.
            public final void adjustBottomMargin(RecyclerView recyclerView) {
                int layoutHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
                int contentHeight = Math.min(recyclerView.getChildAt(0).getBottom() + DisplayUtils.dp2px(18.0F), layoutHeight)
                        - Math.max(recyclerView.getChildAt(recyclerView.getChildCount() - 1).getTop() - DisplayUtils.dp2px(18.0F), 0);
                int bottomMargin = Math.max(0, layoutHeight - contentHeight);
                View view = recyclerView.getChildAt(0);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if (params.bottomMargin != bottomMargin) {
                    params.bottomMargin = bottomMargin;
                    view.setLayoutParams(params);
                }
            }

            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Adjusts only while the newest message is visible; the work is posted so the
                // child positions it reads are already laid out.
                if (recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() != 0) {
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(view);
                if (needsBottomAdjust && position != adapter.getItemCount() - 1) {
                    return;
                }
                needsBottomAdjust = false;
                view.post(() -> adjustBottomMargin(recyclerView));
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = 0;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The first idle state marks every message from 0 to the top visible position as read;
            // later idle states mark only that position.
            public boolean firstScroll = true;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (MessageRender.this.recyclerView.getLayoutManager() == null) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // In reverse layout the last visible position is the oldest row on screen;
                    // reaching the adapter end asks for an older page, and the request manager's
                    // loading flag drops repeats. Example: first idle at 7 marks 0 to 7, a later
                    // idle at 12 marks only 12.
                    int lastIndex = ((LinearLayoutManager) MessageRender.this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                    if (lastIndex >= adapter.getItemCount() - 1) {
                        requestManager.loadHistory(MessageRender.this::appendMessages);
                    }
                    if (lastIndex >= 0) {
                        lastIndex = Math.min(messages.size() - 1, lastIndex);
                        if (firstScroll) {
                            firstScroll = false;
                            for (int i = 0; i < lastIndex; i++) {
                                host.markAsRead(messages.get(i));
                            }
                        }
                        host.markAsRead(messages.get(lastIndex));
                        scrollHelper.onPositionChanged(lastIndex);
                    }
                }
            }
        });
        recyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                host.hideKeyboard();
            }
            // Returns false so touches still scroll and reach the rows after the keyboard is
            // hidden.
            return false;
        });

        // Posted so the progress dialog is shown after the current layout pass; it is dismissed
        // only from the load callback.
        recyclerView.post(() -> activity.getDialogManager().showProgress(activity, ""));
        // When a locator was given, the view jumps to the last loaded position, the oldest message
        // of that page.
        requestManager.loadFromLocator(locator, list -> {
            appendMessages(list);

            recyclerView.post(() -> {
                if (locator != null) {
                    recyclerView.scrollToPosition(list.size() - 1);
                }
                activity.getDialogManager().dismissProgress();
            });
        });
    }

    public void sendEmoticon(Emoticon emoticon) {
        sendMessages(Collections.singletonList(new EmoticonMessage(emoticon)));
    }
}
