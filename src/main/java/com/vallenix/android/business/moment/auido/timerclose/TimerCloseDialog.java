/*
 * A dialog pinned to the bottom of the window that lists the sleep timer options from a string
 * array, one row per option. A row's position is the timer mode handed to AudioRepeatPlayManager.
 * The row of the current mode is selected and coloured, and tapping a row sets its mode and closes
 * the dialog.
 */
package com.vallenix.android.business.moment.auido.timerclose;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.moment.R;

import unnamed.BaseDialog;
import unnamed.DimenUtils;

/**
 * The sleep timer of the audio: off, at the end of the item, or after 15, 30 or 60 minutes.
 * The chosen one is marked.
 */
public class TimerCloseDialog extends BaseDialog {

    public TimerCloseDialog(Activity activity) {
        super(activity, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String[] options = getContext().getResources().getStringArray(R.array.moment_timer_options);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int current = AudioRepeatPlayManager.getInstance().getTimerMode();
        // The row index is the mode, so the array's order must follow AudioRepeatPlayManager's
        // modes 0 to 4. Any extra row would pass an out-of-range mode, which setTimerMode turns
        // into off.
        for (int i = 0; i < options.length; i++) {
            // Copied into a final local so that each click lambda captures its own row's mode and
            // not the changing loop index.
            final int mode = i;
            TextView row = new TextView(getContext());
            row.setText(options[i]);
            row.setGravity(Gravity.CENTER);
            row.setTextSize(15);
            row.setSelected(mode == current);
            row.setTextColor(mode == current ? Color.parseColor("#3C7CFC") : Color.parseColor("#222222"));
            int padding = DimenUtils.dp2px(14);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                AudioRepeatPlayManager.getInstance().setTimerMode(mode);
                dismiss();
            });
            content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(content);
        // Once the content is set, the window is laid out full width, as tall as its rows, at the
        // bottom.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
