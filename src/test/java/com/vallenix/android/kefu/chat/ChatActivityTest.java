package com.vallenix.android.kefu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.vallenix.android.BackendRule;
import com.vallenix.android.kefu.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.KefuPreferences;
import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Before
    public void signedInWithNoEarlierChat() {
        UserLogic.getInstance().saveLoginUser(new Gson().fromJson("{\"id\":7}", User.class));
        KefuPreferences.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * As the route "/kefu/chat" opens it, with the request's parameters.
     */
    private ChatActivity open(RouteRequest.Builder request) {
        Router.getInstance().open(RuntimeEnvironment.getApplication(), request.path("/kefu/chat").build());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, started).setup().get();
    }

    private static String row(ChatActivity activity, int position) {
        return ((TextView) activity.messageRecyclerView.getChildAt(position).findViewById(R.id.kefu_message_text))
                .getText().toString();
    }

    @Test
    public void signsInAndGreetsTheServiceItWasOpenedFor() {
        ChatActivity activity = open(new RouteRequest.Builder().param("imAccount", "kefu_course").param("skillGroup", "course"));
        BackendRule.await(() -> activity.messageRecyclerView.getChildCount() == 1);

        assertEquals("你好", row(activity, 0));
        assertEquals("kefu7", EMChatManager.getInstance().getCurrentUser());
        assertEquals("kefu_course", KefuPreferences.getImAccount());
        assertEquals("course", activity.presenter.getMessages().get(0).getStringAttribute("skillGroup", null));
    }

    @Test
    public void anOrderIsSentInPlaceOfTheGreeting() {
        ChatActivity activity = open(new RouteRequest.Builder().param("imAccount", "kefu_order")
                .param("orderInfo", new ChatActivity.OrderInfo("A1001", 99.5f, "申论精讲班", "课程")));
        BackendRule.await(() -> activity.messageRecyclerView.getChildCount() == 1);

        assertEquals("订单号：A1001\n课程 申论精讲班\n金额：99.50元", row(activity, 0));
    }

    @Test
    public void withoutAServiceTheUserChoosesOne() {
        server.backend().put("/android/kefu/services", "{\"code\":1,\"data\":["
                + "{\"name\":\"课程咨询\",\"imAccount\":\"kefu_course\",\"skillGroup\":\"course\"},"
                + "{\"name\":\"售后服务\",\"imAccount\":\"kefu_after\",\"skillGroup\":\"after\"}]}");
        ChatActivity activity = open(new RouteRequest.Builder());
        BackendRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你好", row(activity, 0));
        assertEquals("kefu_after", KefuPreferences.getImAccount());
        assertTrue(activity.findViewById(R.id.title_bar_right_text).isShown());
        assertEquals("重新咨询", ((TextView) activity.findViewById(R.id.title_bar_right_text)).getText().toString());
    }

    @Test
    public void aServiceStillOnDutyIsChattedWithAgainWithoutAGreeting() {
        KefuPreferences.setImAccount("kefu_course");
        KefuPreferences.setReconsultEnabled(true);
        server.backend().put("/android/kefu/im_accounts/kefu_course/valid", "{\"code\":1,\"data\":true}");
        ChatActivity activity = open(new RouteRequest.Builder().param("imAccount", "kefu_other"));
        BackendRule.await(() -> activity.presenter.getMessages() != null && "kefu_course".equals(activity.imAccount));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, activity.messageAdapter.getItemCount());
        assertTrue(activity.findViewById(R.id.title_bar_right_text).isShown());
    }

    @Test
    public void aMessageCanBeDeletedFromItsMenu() {
        ChatActivity activity = open(new RouteRequest.Builder().param("imAccount", "kefu_course"));
        BackendRule.await(() -> activity.messageRecyclerView.getChildCount() == 1);

        activity.messageRecyclerView.getChildAt(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.messageAdapter.getItemCount());
    }

    @Test
    public void withoutASignedInUserTheChatCannotStart() {
        UserLogic.getInstance().logout();
        ChatActivity activity = open(new RouteRequest.Builder().param("imAccount", "kefu_course"));
        BackendRule.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof
                com.vallenix.android.app.ui.dialog.AlertDialog);

        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
