/*
 * A row in the shared detail-item layout. The title is set once in the constructor, and bind sets
 * the status text from a lesson detail. Only the status view is kept, because it is the only part
 * that changes.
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
 * The lesson's analysis report: ready to read, or still being made.
 */
public class ReportItemView extends LinearLayout {

    private final TextView statusView;

    public ReportItemView(Context context) {
        this(context, null);
    }

    public ReportItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.mkds_jam_detail_item_view, this);
        ((TextView) findViewById(R.id.item_title)).setText(R.string.mkjxk_report_title);
        // Kept so bind can update the status without looking it up each time.
        statusView = findViewById(R.id.item_status);
    }

    public void bind(JamAnalysisLessonDetail detail) {
        // Shows the ready text when isReportReady is true, and the pending text otherwise.
        statusView.setText(detail.isReportReady() ? R.string.mkjxk_report_ready : R.string.mkjxk_report_pending);
    }
}
