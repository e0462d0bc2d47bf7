package com.vallenix.android.business.moment.auido.bean;

import com.vallenix.android.moment.article.model.Article;

/**
 * An article of an audio play list: its audio, its place in the list (score), its column, and
 * the kind of card it shows as.
 */
public class ArticleSummary {

    private long id;
    private long score;
    private int cardType;
    private Audio audio;
    private Article.SourceInfo sourceInfo;

    public long getId() {
        return id;
    }

    public long getScore() {
        return score;
    }

    public int getCardType() {
        return cardType;
    }

    public Audio getAudio() {
        return audio;
    }

    public Article.SourceInfo getSourceInfo() {
        return sourceInfo;
    }
}
