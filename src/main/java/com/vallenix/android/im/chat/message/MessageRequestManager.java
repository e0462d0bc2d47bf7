/*
 * Wraps one IM SDK conversation for the renderer: loading message pages, sending, deleting,
 * revoking and marking read. history mirrors loaded SDK messages newest first; its last element is
 * the paging cursor for loadHistory, and incoming messages go to its head so that cursor stays the
 * oldest. loading is set when a page request subscribes and cleared on success or failure, so
 * loadHistory and loadFromLocator do nothing while a page is in flight. Results reach the caller's
 * consumer as Message objects built by MessageFactory.
 */
package com.vallenix.android.im.chat.message;

import androidx.annotation.Nullable;

import com.vallenix.android.im.data.message.EmoticonMessage;
import com.vallenix.android.im.data.message.FileMessage;
import com.vallenix.android.im.data.message.ImageMessage;
import com.vallenix.android.im.data.message.Message;
import com.vallenix.android.im.data.message.MessageLocatorExt;
import com.vallenix.android.im.data.message.VoiceMessage;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import unnamed.AccountHelper;
import unnamed.aya;
import unnamed.tc;
import unnamed.ApiService;
import unnamed.CollectionUtils;
import unnamed.ConversationUtils;
import unnamed.dya;
import unnamed.MessageApi;
import unnamed.MessageFactory;
import unnamed.mxa;
import unnamed.txa;
import unnamed.rxa;
import unnamed.ResultConsumer;
import unnamed.m3b;
import unnamed.SendMessageCallback;
import unnamed.ToastUtils;
import unnamed.VoiceConstants;

public class MessageRequestManager {
    public final tc context;
    public final TIMConversation conversation;

    // 新收到的消息插入到开头
    public final List<TIMMessage> history = new LinkedList<>();
    public boolean loading;

    public MessageRequestManager(tc context, TIMConversation conversation) {
        this.context = context;
        this.conversation = conversation;
    }

    /**
     * Builds a fresh message from a sent one by type code. Types 1 and 7 copy the whole SDK
     * message. Type 3 is rebuilt only when its path contains VOICE_PATH_PART, otherwise a toast is
     * shown. Type 2 is rebuilt as a non-original image from its local path, type 5 from the file
     * path and name, and type 27 from the original's emoticon. Any other type shows a toast and
     * returns null.
     */
    public static Message copyForResend(Message original) {
        if (original.getType() == 1
                || original.getType() == 7) {
            final TIMMessage copy = new TIMMessage();
            copy.copyFrom(original.getTimMessage());
            return MessageFactory.create(copy);

        } else if (original.getType() == 3) {
            final TIMSoundElem elem = (TIMSoundElem) original.getTimMessage().getElement(0);
            if (elem != null && elem.getPath().contains(VoiceConstants.VOICE_PATH_PART)) {
                return new VoiceMessage(elem.getDuration(), elem.getPath(), 3);
            } else {
                ToastUtils.showText("老版app生成的语音消息无法重发");
            }

        } else if (original.getType() == 2) {
            final TIMImageElem elem = (TIMImageElem) original.getTimMessage().getElement(0);
            //默认重发为非原图
            return new ImageMessage(elem.getPath(), false, 2);

        } else if (original.getType() == 5) {
            final TIMFileElem elem = (TIMFileElem) original.getTimMessage().getElement(0);
            return new FileMessage(elem.getPath(), elem.getFileName(), 5);
        } else if (original.getType() == 27) {
            return new EmoticonMessage(((EmoticonMessage) original).getEmoticon());
        } else {
            ToastUtils.showText("暂不支持重发该消息类型");
        }
        return null;
    }

    /**
     * Keeps input order and drops messages the factory returns null for, so the result can be
     * shorter than the input.
     */
    public static List<Message> convertMessages(List<TIMMessage> messages) {
        List<Message> results = new ArrayList<>();
        for (TIMMessage message : messages) {
            Message result = MessageFactory.create(message);
            if (result != null) {
                results.add(result);
            }
        }
        return results;
    }

    public void loadHistory(ResultConsumer<List<Message>> consumer) {
        if (loading) {
            return;
        }

        // The oldest loaded message is the cursor for the next page of 20; null is passed when
        // nothing has loaded yet.
        final TIMMessage lastMessage = history.size() == 0 ? null : history.get(history.size() - 1);
        MessageApi.fetchMessages(conversation, lastMessage, 20).subscribe(createHistoryObserver(consumer));
    }

    public void deleteMessage(Message message) {
        // The callback is null, so the result is not observed; the caller removes the row itself.
        conversation.deleteMessages(Collections.singletonList(message.getTimMessage()), null);
    }

    public final rxa<List<TIMMessage>> createHistoryObserver(ResultConsumer<List<Message>> consumer) {
        // Shared by both page loads. On success the page is appended raw to history, in the same
        // order appendMessages adds it to the list, before being converted for the consumer.
        return new ApiObserverNew<List<TIMMessage>>(context) {

            @Override
            public void onFailed(Throwable error) {
                loading = false;
                super.onFailed(error);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                loading = false;
                markRead();
                history.addAll(messages);
                consumer.accept(convertMessages(messages));
            }

            @Override
            public void onSubscribe(dya d) {
                super.onSubscribe(d);
                // Set after subscription starts, so a second load call made before the first
                // completes returns early.
                loading = true;
            }
        };
    }

    public void addIncomingMessage(TIMMessage message) {
        // 因为消息是逆序的，所以最新消息放到开头
        history.add(0, message);
    }

    public void markRead() {
        conversation.setReadMessage(null, null);
    }

    public void revokeMessage(Message message) {
        conversation.revokeMessage(message.getTimMessage(), new TIMCallBack() {
            @Override
            public void onError(int code, String s) {
                // Code 10031 gets its own toast; any other code is shown after a generic failure
                // text.
                if (code == 10031) {
                    ToastUtils.showText("发送时间超过两分钟的消息，不能被撤回");
                } else {
                    ToastUtils.showText("撤回消息失败 " + code);
                }
            }

            @Override
            public void onSuccess() {
                // After a successful revoke the message's seq is reported to the server. group_id
                // is used when the converted conversation type is 1, to_identifier otherwise. The
                // request is not awaited.
                final Map<String, String> params = new HashMap<>();
                final String peer = conversation.getPeer();
                final int type = ConversationUtils.toInt(conversation.getType());
                params.put("conversation_type", String.valueOf(type));
                params.put("from_identifier", String.valueOf(AccountHelper.getInstance().getUserId()));
                if (type == 1) {
                    params.put("group_id", peer);
                } else {
                    params.put("to_identifier", peer);
                }
                params.put("message_id", String.valueOf(message.getTimMessage().getSeq()));
                ApiService.getInstance().reportMessage(params).subscribeAndForget();
            }
        });
    }

    public void sendMessages(List<Message> newMessages, ResultConsumer<Message> consumer) {
        // Null or empty input returns without sending and without calling the consumer.
        if (CollectionUtils.isEmpty(newMessages)) {
            return;
        }
        mxa.T(newMessages)
                .v(message -> txa.<Message>d(emitter ->
                        conversation.sendMessage(message.getTimMessage(), new SendMessageCallback(this, message, emitter))))
                .w0(m3b.b())
                .f0(aya.a())
                .subscribe(new ApiObserverNew<Message>(context) {
                    @Override
                    public void onSuccess(Message message) {
                        // Only onSuccess is overridden, so the consumer sees only messages that
                        // the stream emits.
                        consumer.accept(message);
                    }
                });
    }

    public void loadFromLocator(@Nullable MessageLocatorExt locator, ResultConsumer<List<Message>> consumer) {
        // Skipped while another page is loading, so the caller's consumer is then never called.
        if (loading) {
            return;
        }

        mxa<List<TIMMessage>> observable;
        if (locator != null) {
            // The locator time is divided by 1000 with integer truncation, e.g. 5,250 becomes 5.
            // Self flag, seq and random are copied as they are.
            TIMMessageLocator tId = new TIMMessageLocator();
            tId.setTimestamp(locator.getMsgTime() / 1000);
            tId.setSelf(locator.isSelf());
            tId.setSeq(locator.getMsgSeq());
            tId.setRand(locator.getMsgRandom());
            observable = MessageApi.fetchMessageByLocator(conversation, tId)
                    .h0(ApiService.getInstance().queryMessageId(locator.getConversationId(), locator.getMsgIdInDb())
                            .O(wrapper -> MessageApi.fetchMessages(conversation, null, wrapper.getData())));
        } else {
            observable = MessageApi.fetchMessages(conversation, null, 20);
        }
        observable.subscribe(createHistoryObserver(consumer));
    }
}
