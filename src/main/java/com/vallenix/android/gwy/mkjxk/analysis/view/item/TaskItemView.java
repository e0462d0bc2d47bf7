/*
 * A row in the shared detail-item layout for the lesson's exercise task. The constructor sets a
 * default title. bind swaps in the exercise's own title when there is one, and sets the status
 * text. Both views are kept because bind can change either.
 */
package com.vallenix.android.gwy.mkjxk.analysis.view.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.gwy.mkjxk.data.JamAnalysisLessonDetail;

import unnamed.R;

/**
 * The lesson's task: its exercise and whether the user has handed it in.
 */
public class TaskItemView extends LinearLayout {

    private final TextView titleView;
    private final TextView statusView;

    public TaskItemView(Context context) {
        this(context, null);
    }

    public TaskItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mkds_jam_detail_item_view, this);
        titleView = findViewById(R.id.item_title);
        statusView = findViewById(R.id.item_status);
        // Default title, shown until bind finds an exercise with a non-null title.
        titleView.setText(R.string.mkjxk_task_title);
    }

    public void bind(JamAnalysisLessonDetail detail) {
        JamAnalysisLessonDetail.JamExercise task = detail.getJamExercise();
        // With no exercise, only the status changes, to the none text.
        if (task == null) {
            statusView.setText(R.string.mkjxk_task_none);
        } else {
            // A null exercise title leaves whatever title the view already shows.
            if (task.getTitle() != null) {
                titleView.setText(task.getTitle());
            }
            // Done only when the status is 2 (STATUS_SUBMITTED). Statuses 0 and 1 both show the
            // to-do text.
            statusView.setText(task.isSubmitted() ? R.string.mkjxk_task_done : R.string.mkjxk_task_todo);
        }
    }
}
