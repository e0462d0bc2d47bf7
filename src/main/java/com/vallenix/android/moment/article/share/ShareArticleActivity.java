/*
 * Share screen for an article. The route supplies article, the preview shows its id, title and
 * preface, and the post request carries its id. Both overrides read article, so it must be set
 * before the base onCreate calls refreshSpecialContent.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;

import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.home.feed.morningread.MorningReadView;
import com.vallenix.android.moment.post.create.PostRequest;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

@Route("/moment/share/article")
public class ShareArticleActivity extends BaseSpecialShareActivity {

    @RequestParam
    public Article article;

    @Override
    public void fillSpecialFields(PostRequest request) {
        // Called by the base publish handler just before the request is sent.
        request.setArticleId(article.getId());
    }

    @Override
    public View createSpecialContentView() {
        MorningReadView view = new MorningReadView(this);
        // The article's id, title and preface are passed to the preview view.
        view.bind(article.getId(), article.getTitle(), article.getPreface());
        return view;
    }
}
