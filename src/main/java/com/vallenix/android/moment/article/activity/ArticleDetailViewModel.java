/*
 * Fetches one article's summary through HeraApis on the io scheduler and publishes the outcome on
 * the main thread. The outcome goes into one of two LiveData: the article when it arrives, or
 * otherwise a message for the user. The class extends no lifecycle type, and onSubscribe ignores
 * its Disposable. Every call to load starts a new request.
 */
package com.vallenix.android.moment.article.activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenix.android.common.util.L;
import com.vallenix.android.moment.HeraApis;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an article's summary from the community server: the article, or the message to show
 * when it can't be had.
 */
public class ArticleDetailViewModel {

    private final long articleId;
    private final MutableLiveData<Article> article = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    public ArticleDetailViewModel(long articleId) {
        this.articleId = articleId;
    }

    public LiveData<Article> getArticle() {
        return article;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public void load() {
        HeraApis.createApis().articleSummary(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseRsp<Article>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseRsp<Article> rsp) {
                        // Only a response marked successful that also carries data counts as an
                        // article. A successful response with null data takes the error branch.
                        if (rsp.isSuccess() && rsp.getData() != null) {
                            article.setValue(rsp.getData());
                        } else {
                            // The server's message is shown when it has text. A null or empty
                            // message falls back to a fixed load-failed text.
                            errorMessage.setValue(rsp.getMsg() == null || rsp.getMsg().isEmpty()
                                    ? "文章加载失败" : rsp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of the request itself reaches onError rather than onNext. It
                        // is logged and replaced by a fixed text asking the user to check the
                        // network, so the exception's message is never shown.
                        L.e(ArticleDetailViewModel.this, e);
                        errorMessage.setValue("文章加载失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
