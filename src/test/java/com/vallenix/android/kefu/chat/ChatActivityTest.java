/*
 * Follows a consult request from a lecture page into the customer-service chat. A logged-in user,
 * the storage permission, and stubs for the lecture and the service list are set up first. The
 * lecture page is then opened as the banner opens it, and its consult button is confirmed. The
 * login screen this starts goes on to the chat, where the user picks the only service, which is
 * greeted, and then sends a text. The text must show as the second message row and be stored as
 * the second message of the chosen service's conversation.
 */
package com.vallenix.android.kefu.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.easemob.helpdeskdemo.ui.LoginActivity;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.vallenix.android.BackendRule;
import com.vallenix.android.kefu.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.activity.LectureDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    /**
     * Returns the latest alert dialog only when it has a list view, which is the shape of the
     * service chooser; otherwise it returns null.
     */
    private static AlertDialog chooser() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.getListView() != null ? dialog : null;
    }

    @Test
    public void theLecturesConsultButtonOpensTheChatWhereASentTextShowsAndIsKept() {
        // The user is saved and the storage permission granted before any screen is opened.
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7,\"phone\":\"13800000000\"}", User.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        server.backend().put("/android/sikao/lectures/5", "{\"id\":5,\"title\":\"申论冲刺\",\"price\":99.5,\"teachers\":[],\"episodes\":[]}");
        // The list has one service, so the chooser has a single item at index 0, and its account
        // names the conversation read at the end.
        server.backend().put("/android/kefu/services", "{\"code\":1,\"data\":[{\"name\":\"课程咨询\",\"imAccount\":\"kefu_course\"}]}");

        // The lecture page as the home banner opens it; its consult button asks before it goes.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toLectureDetail(home, 5, "banner");
        LectureDetailActivity lecture = Robolectric.buildActivity(LectureDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The wait ends once the consult button can be found on the lecture page.
        BackendRule.await(() -> lecture.findViewById(R.id.lecture_consult_btn) != null);
        lecture.findViewById(R.id.lecture_consult_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The confirmation is a dialog fragment tagged with its class name; its positive button
        // goes on to the consult.
        DialogFragment confirm = (DialogFragment) lecture.getSupportFragmentManager()
                .findFragmentByTag(LectureDetailActivity.ConsultConfirmDialog.class.getName());
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The customer-service login signs in to the IM and opens the chat.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(lecture).getNextStartedActivity()).setup().get();
        // The login screen starts the chat on its own, so the test waits for that start before
        // building the chat.
        BackendRule.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();

        // No service named: the user picks one, which is greeted; then the user's text is sent.
        BackendRule.await(() -> chooser() != null);
        shadowOf(chooser()).clickOnItem(0);
        // One row means the greeting for the picked service has arrived.
        BackendRule.await(() -> chat.messageRecyclerView.getChildCount() == 1);
        ((EditText) chat.findViewById(R.id.kefu_input_text)).setText("课程什么时候开始？");
        chat.findViewById(R.id.kefu_input_send).performClick();
        BackendRule.await(() -> chat.messageRecyclerView.getChildCount() == 2);

        assertEquals("课程什么时候开始？", ((TextView) chat.messageRecyclerView.getChildAt(1)
                .findViewById(R.id.kefu_message_text)).getText().toString());
        // Reads up to 20 stored messages of the kefu_course conversation; index 0 is the greeting
        // and index 1 the sent text.
        assertEquals("课程什么时候开始？", ((EMTextMessageBody) ChatClient.getInstance().chatManager()
                .getConversation("kefu_course").loadMoreMsgFromDB(null, 20).get(1).body()).getMessage());
    }
}
