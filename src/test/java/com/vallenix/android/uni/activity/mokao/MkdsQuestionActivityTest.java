package com.vallenix.android.uni.activity.mokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.BackendRule;
import com.vallenix.android.common.FbRuntime;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.mokao.MkdsCurrent;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.android.uni.util.BroadcastUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * A running mock exam as home opens it: the exercise is resumed with its answers, each change of
 * question sends the changed answers with a new version, leaving submits, and at the exam's end
 * time the screen submits by itself. No report opens: the exam's results come later.
 */
@RunWith(RobolectricTestRunner.class)
public class MkdsQuestionActivityTest {

    private static final long NOW = 1734200000000L;
    private static final String INCR = "/android/xingce/jams/77/exercises/5/incr";

    @Rule
    public BackendRule server = new BackendRule();

    private final List<Integer> submitted = new ArrayList<Integer>();

    @Before
    public void runningExam() {
        FbRuntime.getInstance().setCurrentActivity(null);
        server.backend().put("/android/time", String.valueOf(NOW));
        server.backend().put("/android/xingce/jams/77/exercise", "{\"id\":5,\"status\":0,\"version\":3,"
                + "\"sheet\":{\"id\":9,\"questionIds\":[101,102]},"
                + "\"userAnswers\":[{\"questionId\":101,\"questionIndex\":0,\"answer\":\"0\",\"time\":30}]}");
        server.backend().put("/android/sikao/courses/1/questions", "["
                + "{\"id\":101,\"type\":1,\"content\":\"Q1\",\"options\":[\"a\",\"b\"]},"
                + "{\"id\":102,\"type\":1,\"content\":\"Q2\",\"options\":[\"x\",\"y\"]}]");
        server.backend().put(INCR, "[]");
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                submitted.add(intent.getIntExtra(BroadcastUtils.KEY_MKDS_ID, 0));
            }
        }, new IntentFilter(BroadcastUtils.ACTION_MKDS_SUBMIT));
    }

    private MkdsQuestionActivity open(long endTime) {
        MkdsCurrent.JamsEntity jam = new Gson().fromJson("{\"id\":77,\"courseId\":1,\"coursePrefix\":\"xingce\","
                + "\"endTime\":" + endTime + ",\"jamCreated\":true,\"jamSubmitted\":false}", MkdsCurrent.JamsEntity.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toMkdsQuestion(home, jam);
        Intent started = shadowOf(home).getNextStartedActivity();
        MkdsQuestionActivity activity = Robolectric.buildActivity(MkdsQuestionActivity.class, started).setup().get();
        BackendRule.await(() -> activity.findViewById(R.id.container_question).isShown()
                && server.backend().requests().stream().anyMatch(r -> r.path.equals("/android/time")));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private List<JsonObject> updates() {
        List<JsonObject> bodies = new ArrayList<JsonObject>();
        for (Backend.Request r : server.backend().requests()) {
            if (r.method.equals("POST") && r.path.equals(INCR)) {
                bodies.add(JsonParser.parseString(r.body).getAsJsonObject());
            }
        }
        return bodies;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static CheckedTextView option(Activity activity, int index) {
        return (CheckedTextView) ((ViewGroup) activity.findViewById(R.id.container_options)).getChildAt(index);
    }

    @Test
    public void resumedExamSendsVersionedUpdatesAndLeavingSubmitsWithoutAReport() {
        MkdsQuestionActivity activity = open(NOW + 3600000L);

        assertEquals("2 / 2", text(activity, R.id.text_question_index));
        assertTrue(server.backend().requests().stream()
                .anyMatch(r -> r.method.equals("POST") && r.path.equals("/android/xingce/jams/77/exercise")));
        option(activity, 1).performClick();
        activity.findViewById(R.id.btn_prev).performClick();
        BackendRule.await(() -> updates().size() == 1);
        JsonObject update = updates().get(0);
        assertEquals(4, update.get("version").getAsInt());
        assertEquals(0, update.get("status").getAsInt());
        assertEquals(1, update.get("courseId").getAsInt());
        assertEquals("1", update.getAsJsonArray("userAnswers").get(0).getAsJsonObject().get("answer").getAsString());

        // no notes while the exam runs
        activity.findViewById(R.id.text_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog more = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(QuestionMoreDialogFragment.class.getName())).getDialog();
        assertEquals("模考结束后才能给题目写笔记", shadowOf(more).getMessage().toString());
        more.dismiss();

        // leaving the exam hands it in
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(MkdsQuestionActivity.MkdsExitTipDialog.class.getName())).getDialog();
        assertEquals("退出即交卷，确定退出吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        BackendRule.await(activity::isFinishing);
        JsonObject submit = updates().get(updates().size() - 1);
        assertEquals(1, submit.get("status").getAsInt());
        assertEquals(5, submit.get("version").getAsInt());
        assertEquals(List.of(77), submitted);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theExamSubmitsItselfAtItsEndTime() {
        MkdsQuestionActivity activity = open(NOW + 2500L);
        option(activity, 1).performClick();
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        BackendRule.await(activity::isFinishing);
        List<JsonObject> updates = updates();
        assertEquals(1, updates.size());
        assertEquals(1, updates.get(0).get("status").getAsInt());
        assertEquals(4, updates.get(0).get("version").getAsInt());
        assertEquals("1", updates.get(0).getAsJsonArray("userAnswers").get(0).getAsJsonObject()
                .get("answer").getAsString());
        assertEquals(List.of(77), submitted);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutItsExamTheScreenClosesWithATip() {
        MkdsQuestionActivity activity = Robolectric.buildActivity(MkdsQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MkdsQuestionActivity.class).putExtra("from", 10))
                .setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.backend().requests().isEmpty());
    }

    @Test
    public void quarterHourReminderAndAnExamLongOverClosesWithoutUploading() {
        MkdsQuestionActivity running = open(NOW + 895000L);
        BackendRule.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("距离考试结束还有 15 分钟", ShadowToast.getTextOfLatestToast());
        assertFalse(running.isFinishing());

        MkdsQuestionActivity over = open(NOW - 180000L);
        option(over, 1).performClick();
        BackendRule.await(over::isFinishing);
        assertTrue(updates().isEmpty());
    }
}
