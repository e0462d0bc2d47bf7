/*
 * Inflates its layout into itself and keeps its title, play and speed text views. The setters only
 * change what these show; click handling is attached from outside by looking up the same ids.
 */
package com.vallenix.android.business.moment.auido;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.moment.R;

import java.util.Locale;

/**
 * The small player over a page: the playing audio's name, play/pause, its speed and close. Its
 * manager (FloatingAudioViewManager) wires it to the player.
 */
public class FloatingAudioView extends LinearLayout {

    private final TextView titleView;
    private final TextView playView;
    private final TextView speedView;

    public FloatingAudioView(Context context) {
        this(context, null);
    }

    public FloatingAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, the inflated views become children of this view, so the
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.moment_floating_audio_view, this, true);
        titleView = findViewById(R.id.floating_audio_title);
        playView = findViewById(R.id.floating_audio_play);
        speedView = findViewById(R.id.floating_audio_speed);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setPlaying(boolean playing) {
        // Selected marks playing, and the label names the action a tap would take: pause while
        // playing, play otherwise.
        playView.setSelected(playing);
        playView.setText(playing ? R.string.moment_audio_pause : R.string.moment_audio_play);
    }

    public void setSpeed(float speed) {
        // Whole speeds drop the decimal, so 2.0 shows as 2x while 1.25 shows as 1.25x.
        speedView.setText(String.format(Locale.ROOT, "%sx", speed == (int) speed ? String.valueOf((int) speed)
                : String.valueOf(speed)));
    }
}
