/*
 * Inflates one article row from the RecyclerView's parent without attaching it and keeps its two
 * text views. Each bind refills them and replaces the row's click listener, so a tap reports the
 * article bound last, not one from an earlier use of the recycled row.
 */
package com.vallenix.android.moment.home.feed.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.article.model.Article;

import unnamed.ArticleActionEvents;

/**
 * An article row of a feed: its title and preface; a tap goes to the screen's article events.
 */
public class ArticleViewHolder extends RecyclerView.ViewHolder {

    private final TextView titleView;
    private final TextView prefaceView;

    public ArticleViewHolder(ViewGroup parent) {
        // Passing false for attachToRoot leaves adding the row to the RecyclerView itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_article_item, parent, false));
        titleView = itemView.findViewById(R.id.article_title);
        prefaceView = itemView.findViewById(R.id.article_preface);
    }

    public void bind(final Article article, final ArticleActionEvents events) {
        titleView.setText(article.getTitle());
        prefaceView.setText(article.getPreface());
        itemView.setOnClickListener(v -> events.onArticleClick(article));
    }
}
