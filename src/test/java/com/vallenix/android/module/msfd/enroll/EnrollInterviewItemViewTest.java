/*
 * Checks how a daily interview row renders and when its action button passes the interview to the
 * enrolment callback. Each row is bound with Gson-parsed data and enrolled::add, so the list
 * records every callback a test triggers.
 */
package com.vallenix.android.module.msfd.enroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallenix.android.module.msfd.home.UserDailyInterview;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;

/**
 * A daily interview's row: enrolled, open with seats, or full; only an open one takes an
 * enrolment.
 */
@RunWith(RobolectricTestRunner.class)
public class EnrollInterviewItemViewTest {

    /**
     * JUnit makes a fresh instance for each test, so this list starts empty in each one.
     */
    private final List<UserDailyInterview> enrolled = new ArrayList<>();

    private EnrollInterviewItemView row(String json) {
        // Pins the default zone so the formatted date and times do not depend on the machine
        // running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        EnrollInterviewItemView view = new EnrollInterviewItemView(RuntimeEnvironment.getApplication());
        view.bind(new Gson().fromJson(json, UserDailyInterview.class), enrolled::add);
        return view;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void anOpenInterviewTakesAnEnrolment() {
        // In Asia/Shanghai, 1700046000000 is 19:00 on 15 November. The end is 5400000 ms, or 90
        // minutes, later, giving 20:30.
        EnrollInterviewItemView view = row("{\"id\":31,\"title\":\"结构化面试第一场\",\"startTime\":1700046000000,"
                + "\"endTime\":1700051400000,\"leftEnrollCount\":3}");

        assertEquals("结构化面试第一场", text(view, R.id.title));
        assertEquals("11月15日 19:00-20:30", text(view, R.id.time));
        assertEquals("报名参加", text(view, R.id.action));
        assertEquals("余3席位", text(view, R.id.left_count));

        // A click on an open row hands the bound interview itself to the callback, as the title
        // check shows.
        view.findViewById(R.id.action).performClick();
        assertEquals(1, enrolled.size());
        assertEquals("结构化面试第一场", enrolled.get(0).getTitle());
    }

    @Test
    public void anEnrolledOrFullInterviewTakesNone() {
        // hasEnrolled takes precedence over an empty seat count: the button reads as enrolled and
        // the zero count stays visible. In the full row below, the count is hidden instead.
        EnrollInterviewItemView mine = row("{\"title\":\"a\",\"hasEnrolled\":true,\"leftEnrollCount\":0}");
        assertEquals("已报名", text(mine, R.id.action));
        assertEquals("余0席位", text(mine, R.id.left_count));
        mine.findViewById(R.id.action).performClick();

        EnrollInterviewItemView full = row("{\"title\":\"b\",\"leftEnrollCount\":0}");
        assertEquals("已报满", text(full, R.id.action));
        assertEquals(View.GONE, full.findViewById(R.id.left_count).getVisibility());
        full.findViewById(R.id.action).performClick();

        // Only the enrolled row is shown to have no listener at all. For the full row, the test
        // proves only that its click adds nothing to the list.
        assertFalse(mine.findViewById(R.id.action).hasOnClickListeners());
        assertEquals(0, enrolled.size());
    }
}
