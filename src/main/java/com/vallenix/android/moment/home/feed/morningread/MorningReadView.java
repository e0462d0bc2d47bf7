/*
 * Inflates its card layout into itself when built. bind then fills the title and preface and
 * records the article id, which getArticleId returns, so the card can tell which article it last
 * showed.
 */
package com.vallenix.android.moment.home.feed.morningread;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.moment.R;

/**
 * A morning-read article as a card: its title and preface.
 */
public class MorningReadView extends LinearLayout {

    private final TextView titleView;
    private final TextView prefaceView;
    /**
     * Stays 0 until the first bind.
     */
    private long articleId;

    public MorningReadView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.moment_morning_read_view, this, true);
        titleView = findViewById(R.id.morning_read_title);
        prefaceView = findViewById(R.id.morning_read_preface);
    }

    public void bind(long articleId, String title, String preface) {
        this.articleId = articleId;
        titleView.setText(title);
        prefaceView.setText(preface);
    }

    public long getArticleId() {
        return articleId;
    }
}
