/*
 * Lays out a RecyclerView with OverallAdapter for class 42 and two service stats. It checks the
 * rows the adapter builds and where a tap on each service row goes. The class id and the service's
 * type are passed to the opened page as string extras.
 */
package com.vallenix.android.module.jingpinban.overall.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.module.jingpinban.common.Overall;
import com.vallenix.android.module.jingpinban.detail.TaskStatisticsActivity;
import com.vallenix.android.module.jingpinban.tasks.TasksActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.R;

/**
 * A premium class's overview: a head, the services' title, and a row per service that opens the
 * service's statistics or its tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class OverallAdapterTest {

    @Test
    public void eachServiceShowsItsUseAndOpensItsPage() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Task type 2 is one the adapter knows; 77 is not.
        Overall overall = new Gson().fromJson("{\"userPrimeServiceStats\":["
                + "{\"taskType\":2,\"name\":\"自习室\",\"finishCount\":3,\"studyTime\":5400},"
                + "{\"taskType\":77,\"name\":\"新服务\",\"finishCount\":0,\"studyTime\":1500}]}", Overall.class);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(new OverallAdapter(42, overall));
        screen.setContentView(list);
        // Measuring and laying out by hand makes the RecyclerView bind its rows, so getChildAt can
        // reach them.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        // Two fixed rows come before the services, the head at 0 and the title at 1, then one row
        // per service: 2 + 2 = 4.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("我的服务", ((TextView) list.getChildAt(1)).getText().toString());
        TextView name = list.getChildAt(2).findViewById(R.id.name);
        String summary = ((TextView) list.getChildAt(2).findViewById(R.id.summary)).getText().toString();
        assertEquals("自习室", name.getText().toString());
        // studyTime 5400 is read as seconds: 5400 / 60 = 90 minutes, shown as 1小时30分钟.
        assertTrue(summary, summary.contains("已完成") && summary.contains("3次") && summary.contains("1小时30分钟"));

        list.getChildAt(2).findViewById(R.id.container).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(screen, TaskStatisticsActivity.class), opened.getComponent());
        // The class id 42 given to the adapter is passed on as a string.
        assertEquals("42", opened.getStringExtra("id"));
        assertEquals("2", opened.getStringExtra("type"));

        // a service the app does not know opens as an exercise's tasks
        list.getChildAt(3).findViewById(R.id.container).performClick();
        opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(new ComponentName(screen, TasksActivity.class), opened.getComponent());
        assertEquals("5", opened.getStringExtra("type"));
    }
}
