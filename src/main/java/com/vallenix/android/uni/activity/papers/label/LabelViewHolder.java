/*
 * Inflates one label row, fills in its title, average difficulty and paper count from a Label, and
 * forwards taps on the row to a callback.
 */
package com.vallenix.android.uni.activity.papers.label;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.tiku.common.paper.data.Label;

import java.util.Locale;

import unnamed.Callback;

public class LabelViewHolder extends RecyclerView.ViewHolder {
    @BindView
    TextView titleView;
    @BindView
    TextView difficultyView;
    @BindView
    TextView countView;

    public LabelViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(2131493931, parent, false));
        // Binds after super() has set itemView, which the lookups search.
        ButterKnife.bind(this, itemView);
    }

    public void bind(Label label, Callback<Label, Label> callback) {
        titleView.setText(label.getName());
        // Locale.CHINESE fixes the number format; the difficulty prints with one decimal, e.g.
        // 3.46 becomes 3.5.
        String difficulty = String.format(Locale.CHINESE, "平均难度%.1f", label.getLabelMeta().getDifficulty());
        difficultyView.setText(difficulty);
        String paper = String.format(Locale.CHINESE, "%d套", label.getLabelMeta().getPaperCount());
        countView.setText(paper);
        // Each bind replaces the listener, so a recycled holder reports the label it was bound to
        // most recently.
        itemView.setOnClickListener((v) -> onItemClick(callback, label, v));
    }

    /**
     * Passes the label to the callback and casts the result to Label, so a callback that returns
     * another type throws ClassCastException.
     */
    private static void onItemClick(Callback callback, Label label, View v) {
        Label apply = (Label) callback.apply(label);
    }

}
