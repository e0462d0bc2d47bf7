/*
 * Sends room and chat events through an engine Callback and checks that MessagePresenter turns
 * them into calls on a fake chat view. The presenter is built on a Live wrapped around the
 * callback, and one ChatView takes both the message and the state calls. The callback is built on
 * a main-looper Handler, so each phase idles that looper until the view has caught up or five
 * seconds pass. The test also waits for the presenter's subjects to exist before sending anything.
 * Destroying the activity disposes the presenter's message subscription, tying its lifetime to the
 * screen.
 */
package com.vallenix.android.module.video.refact.webrtc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.module.video.data.Message;
import com.vallenix.android.module.video.engine.Callback;
import com.vallenix.android.module.video.engine.Live;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MessageListener;
import unnamed.MessageStateListener;

/**
 * A live room's chat: the engine's messages reach the chat view in batches, the pinned message and
 * the bans follow the room, and the history keeps the students' messages out.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePresenterTest {

    @Test
    public void chatFollowsTheRoom() {
        // The login user is saved before the presenter is built, so anything reading the current
        // user finds id 7.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        Callback callback = new Callback(new Handler(Looper.getMainLooper()), Callback.VIDEO_TYPE_LIVE);
        MessagePresenter presenter = new MessagePresenter(screen.get(), new Live(callback));
        ChatView chat = new ChatView();
        presenter.addListener(chat);
        presenter.setStateListener(chat);
        // The subjects are not there right after construction, so the test waits for both before
        // firing events.
        BackendRule.await(() -> presenter.messageSubject != null && presenter.userCountSubject != null);

        // One room info sets the ban-all flag and the count of 40 together.
        callback.onRoomInfo("{\"room_id\":501,\"userCount\":40,\"banAllMessage\":true}".getBytes());
        // The first message, with userType 1 and messageType 1, becomes both the pinned message
        // and the first chat line; the second is an ordinary line.
        callback.onChatMessageReceived("{\"id\":1,\"userType\":1,\"messageType\":1,\"content\":\"请看第三页\"}".getBytes());
        callback.onChatMessageReceived("{\"id\":2,\"userType\":2,\"content\":\"老师好\",\"atMe\":false}".getBytes());
        // A system message arrives as raw text bytes rather than JSON and still becomes the third
        // chat line.
        callback.onSystemMessage("下课时间到".getBytes());
        // The view may see the batched messages only after several looper passes, so the loop
        // idles until all three lines and the count are in, with a five second cap so that a lost
        // event fails the asserts instead of hanging.
        long end = System.currentTimeMillis() + 5000;
        while ((chat.messages.size() < 3 || chat.userCount != 40) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(chat.banned);
        assertEquals("请看第三页", chat.top);
        assertEquals(40, chat.userCount);
        assertEquals("请看第三页", chat.messages.get(0).getContent());
        assertEquals("老师好", chat.messages.get(1).getContent());
        assertEquals("下课时间到", chat.messages.get(2).getContent());

        // showHistoryMessages takes effect without idling: the list is down to two lines and
        // history mode is on right away.
        presenter.showHistoryMessages();
        assertEquals(2, chat.messages.size());
        assertTrue(chat.history);

        // These three events undo the ban, the pin and the count; the loop waits only on the
        // count, the last one sent, then checks the other two.
        callback.onAllUserUnBanned();
        callback.onTopMessageCanceled();
        callback.onSyncRoomInfo(41);
        end = System.currentTimeMillis() + 5000;
        while (chat.userCount != 41 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(false, chat.banned);
        assertEquals(null, chat.top);
        assertEquals(41, chat.userCount);
        screen.destroy();
        assertTrue(presenter.messageDisposable.isDisposed());
    }

    /**
     * One object stands in for both listeners so the test watches messages and state together;
     * setMessages replaces the list instead of appending, so messages is always the presenter's
     * latest list.
     */
    private static class ChatView implements MessageListener, MessageStateListener {
        List<Message> messages = new ArrayList<>();
        int received;
        String top;
        boolean banned;
        boolean history;
        int userCount;

        @Override
        public void setMessages(List<Message> messages) {
            this.messages = messages;
        }

        @Override
        public void notifyMessagesChanged() {
            received++;
        }

        @Override
        public void showTopMessage(Message message) {
            top = message.getContent();
        }

        @Override
        public void hideTopMessage() {
            top = null;
        }

        @Override
        public void showAtMeMessage(Message message) {
        }

        @Override
        public void hideAtMeMessage() {
        }

        @Override
        public void setChatBanned(boolean banned) {
            this.banned = banned;
        }

        @Override
        public void onHistoryModeChanged(boolean historyMode) {
            history = historyMode;
        }

        @Override
        public void onUserCountChanged(int userCount) {
            this.userCount = userCount;
        }
    }
}
