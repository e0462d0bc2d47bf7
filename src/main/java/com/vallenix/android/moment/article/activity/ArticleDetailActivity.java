/*
 * Shows one article in a WebView header above a paged comment list, with a bottom bar for
 * replying, liking, favoriting and sharing. The flow is: route parameters are injected, the view
 * model loads the article, a member-rights check decides whether member prompts are shown, and
 * then the WebView, the comment source and the adapter are built. The WebView gets JavaScript
 * bridges for enlarging images, opening lectures and, for audio articles, driving the shared audio
 * player. Player state is pushed back into the page through a listener that is installed once the
 * page reports that its DOM is ready. The activity's result hands the updated like, favor and
 * comment counts back to the caller.
 */
package com.vallenix.android.moment.article.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.moment.auido.AudioRepeatPlayManager;
import com.vallenix.android.business.moment.auido.FloatingAudioView;
import com.vallenix.android.business.moment.auido.FloatingAudioViewManager;
import com.vallenix.android.business.moment.auido.bean.Audio;
import com.vallenix.android.business.moment.auido.playlist.AudioPlayListDialog;
import com.vallenix.android.business.moment.auido.timerclose.TimerCloseDialog;
import com.vallenix.android.business.vip.data.UserMemberState;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.utils.ShareHelper;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.article.model.Article;
import com.vallenix.android.moment.article.model.ExtendInfo;
import com.vallenix.android.moment.article.view.ArticleDetailView;
import com.vallenix.android.moment.comment.CommentActionsView;
import com.vallenix.android.moment.comment.CommentViewHolder;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.moment.effect.EffectViewManager;
import com.vallenix.android.moment.home.feed.data.Attribute;
import com.vallenix.android.moment.home.feed.data.RecommendInfo;
import com.vallenix.android.moment.likedusers.LikedUsersView;
import com.vallenix.android.moment.topic.Topic;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.retrofit.observer.ApiObserver;
import com.vallenix.android.retrofit.observer.ApiObserverNew;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ActivityChecks;
import unnamed.ArticleShareDialog;
import unnamed.ArticleTracker;
import unnamed.ArticleUrlProxy;
import unnamed.AudioItem;
import unnamed.AudioPlayController;
import unnamed.AudioPlayer;
import unnamed.CommentAdapter;
import unnamed.CommentDataSource;
import unnamed.CommentInputRouter;
import unnamed.DeviceHelper;
import unnamed.DisplayHelper;
import unnamed.ErrorDialogListener;
import unnamed.EventReporter;
import unnamed.EventTracker;
import unnamed.FavorLikeViewModel;
import unnamed.IoSchedulers;
import unnamed.LoginManager;
import unnamed.LoginRouter;
import unnamed.MainSchedulers;
import unnamed.ManagedDialog;
import unnamed.Mapper;
import unnamed.MemberApi;
import unnamed.PagingListHelper;
import unnamed.RecommendTypes;
import unnamed.RequestHelper;
import unnamed.RequestState;
import unnamed.ResultCallback;
import unnamed.ResultObserver;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ShareDelegates;
import unnamed.ShareListenerWrapper;
import unnamed.StrUtils;
import unnamed.TextHelper;
import unnamed.ToastHelper;
import unnamed.UserActionViewModel;
import unnamed.ViewBinder;

/**
 * Several paths lead to this screen; each one fills the same annotated fields, and an article id
 * is required on all of them.
 */
@Route({
        "/{device}/article/detail",
        "/{device}/article/detail/{articleId}",
        "/article/detail",
        "/{device}/article/preview/detail"})
public class ArticleDetailActivity extends BaseActivity {

    // Taken from the path variable or from the "id" request parameter; a value of zero or below
    // makes onCreate finish at once. Once the article loads, it is overwritten with the id the
    // server returns.
    @PathVariable
    @RequestParam(alternate = "id")
    private long articleId;

    // Only the value "push" is acted on, and it fires a push-click event once the article loads.
    @RequestParam(alternate = "click_channel")
    private String clickChannel;
    // When not empty, this is used as the referrer page for every request and event; otherwise the
    // detail page name chosen from the article's category is used.
    @RequestParam
    private String pageId;
    // When greater than zero, it is passed to the comment source and adapter, and the list scrolls
    // once to the first comment row after layout.
    @RequestParam
    private long commentId;
    // Replaces the extend info on the loaded article; its request id is then sent with likes,
    // favors, deletes and comment opens, with -1 used when it is absent.
    @RequestParam
    private ExtendInfo articleExtendInfo;
    // Passed to the comment input and the comment detail screens; when it is absent, the topic id
    // sent is 0.
    @RequestParam
    private Topic topic;
    // Only two values are recognised, and each tracks the same member-article event with a
    // different "sourse" value.
    @RequestParam
    private String source;
    // Member tracking runs only when this is above zero; it is also the type whose member state is
    // queried.
    @RequestParam
    private int memberType;

    @BindView
    TitleBar titleBar;
    @BindView
    PtrFrameLayout ptrFrameLayout;
    @BindView
    RecyclerView recyclerView;
    @BindView
    CommentActionsView commentActionsView;
    @BindView
    LinearLayout contentContainer;
    @BindView
    FloatingAudioView floatingAudioView;
    // Created in loadViewModel and observed with this activity as lifecycle owner, so its
    // callbacks stop when the screen is destroyed.
    private ArticleDetailViewModel viewModel;
    // 文章
    private Article article;

    // When false, a logged-in user sees the favor state but gets no click handler; guests still
    // get the login redirect.
    @RequestParam
    private boolean favoriteEnable = true;
    // When false, the share button gets a null listener.
    @RequestParam
    private boolean shareEnable = true;

    // Shared by the article like, the article favor and the comment like; each click replaces the
    // observers on the like or favor state before it sends its own request.
    private FavorLikeViewModel favorLikeAction = new FavorLikeViewModel();
    // This is null until loadArticleContent runs, which happens only after the article arrives and
    // the rights check calls back.
    private CommentDataSource commentDataSource;
    private CommentAdapter commentAdapter;
    // Handles comment deletion and user follows, and is built with the referrer page at the same
    // time as the comment source.
    private UserActionViewModel userActionStore;

    private ArticleDetailView articleView;
    // Wires the comment source and adapter to the RecyclerView and its container in
    // loadArticleContent.
    private PagingListHelper<BaseData, Long, RecyclerView.ViewHolder> pagedAdapter = new PagingListHelper<>();
    // Set once the jump to the requested comment has been posted, so later layouts do not scroll
    // again.
    private boolean commentScrolled = false;
    // The running total of vertical scroll deltas in pixels. It goes down when the user scrolls
    // up, so it tracks the distance from the top, and it is compared against one third of the
    // screen height.
    private int scrollOffset = 0;

    // 图集输入框
    private List<Image> pickedImages;
    // Holds draft text returned from the comment input screen, so the next opening of the input
    // screen starts with it. It is cleared after each opening.
    private String inputContent;
    // Forwarded to both the comment input and the comment detail screens, and overwritten by the
    // value the input screen returns when a draft is cancelled.
    private boolean addForward = true;
    // 评论输入框的回复对象
    private Comment replyTarget;
    // Taken from elapsedRealtime, which deep sleep does not affect, and subtracted in onDestroy to
    // get the read duration in milliseconds.
    private long pageOpenTime;
    // Owns the floating mini player that appears once the article is scrolled away while audio
    // plays.
    private FloatingAudioViewManager floatingAudioManager;


    // Clears the menu of the first action mode started while none is held, so long-press selection
    // shows no copy or share actions. The mode is remembered until it finishes, so nested starts
    // are left alone.
    @Override
    public void onActionModeStarted(ActionMode mode) {
        // 禁用长按菜单
        if (actionMode == null) {
            actionMode = mode;
            mode.getMenu().clear();
        }
        super.onActionModeStarted(mode);
    }

    // Non-null only between a start and a finish of an action mode.
    private ActionMode actionMode = null;
    // Resets the held mode so the next selection mode gets its menu cleared again.
    @Override
    public void onActionModeFinished(ActionMode mode) {
        actionMode = null;
        super.onActionModeFinished(mode);
    }

    // Receives WebView lifecycle events from ArticleDetailView; the load-success hook is where the
    // comments and the bottom bar are first set up.
    private ArticleDetailView.LoadListener webViewCallback = new ArticleDetailView.LoadListener() {
        // Bridges are added when the WebView is created, which is before the page is loaded, so
        // the page's scripts can find them by name.
        @Override
        public void onWebViewCreated(WebView webView) {
            addPhotoBridge(webView);
            attachAudioBridge(webView);
            addRecLectureBridge(webView);
        }

        @Override
        public void onLoadComplete() {

        }

        // Comments are fetched and the bottom bar bound only after the article page itself has
        // loaded successfully.
        @Override
        public void onLoadSuccess() {
            if (article != null) {
                commentDataSource.refresh();
                bindCommentActions(commentActionsView, article);
            }
        }

        @Override
        public void onPageStarted() {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.moment_article_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The header view is created before the id check, so the lifecycle hooks can find it even
        // when the screen finishes straight away.
        articleView = new ArticleDetailView(this, findViewById(R.id.content_container),
                (ViewGroup) findViewById(R.id.full_screen_view));
        // Records the open time before any early finish, so onDestroy always has a start time for
        // the duration it reports.
        pageOpenTime = SystemClock.elapsedRealtime();

        // A missing or zero id cannot be loaded. finish() then sets no result, because the article
        // is still null.
        if (articleId <= 0) {
            finish();
            return;
        }

        loadViewModel();
        initFloatingAudio();

        // The source parameter tags where a member article was opened from, for analytics.
        if ("member_article_push".equals(source)) {
            EventTracker.trackWithParam(40011702L, "sourse", "push");
        }else if("member_article_native_list".equals(source)){
            EventTracker.trackWithParam(40011702L, "sourse", "我的会员");
        }
        if (DeviceHelper.isSpecialRom() && Build.VERSION.SDK_INT == 22) {
            // 特定机型的 Android 5.1 上改用软件渲染
            recyclerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The floating audio view is shown or hidden from the scroll position. The check runs when
        // the scroll state changes, not on every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when content moves up, so the total grows as the user reads
                // further down.
                scrollOffset += dy;
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // For example, with a screen 1920 px tall the threshold is 640 px: at an offset of
                // 700 with audio playing the mini player is restored, and at 300, or with nothing
                // playing, it is hidden.
                if (scrollOffset >= DisplayHelper.getScreenHeight() * 1 / 3 && AudioPlayer.getInstance().isPlaying()) {
                    floatingAudioManager.restore();
                } else {
                    floatingAudioView.setVisibility(View.GONE);
                }
            }
        });
    }

    // Resumes the WebView, which was paused in onPause, so page scripts and media continue.
    @Override
    public void onResume() {
        super.onResume();
        if (articleView != null && articleView.getWebView() != null) {
            articleView.getWebView().onResume();
        }
    }

    // Pauses the WebView's processing while the screen is not in the foreground.
    @Override
    public void onPause() {
        super.onPause();
        if (articleView != null && articleView.getWebView() != null) {
            articleView.getWebView().onPause();
        }

    }

    // Tears down the WebView and detaches the audio listener from the singleton player, so the
    // player stops holding this activity through the listener.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (articleView != null && articleView.getWebView() != null) {
            articleView.getWebView().destroy();
        }
        if (audioListener != null) {
            AudioPlayer.getInstance().removeListener(audioListener);
        }
        // Reports the read time with the page name; if the article never loaded, the page name is
        // an empty string.
        ArticleTracker.trackReadDuration(article, SystemClock.elapsedRealtime() - pageOpenTime, 1, getDetailPageName());
    }

    // Subscribes to the article and error streams before load() is called, so neither result can
    // arrive before anyone is observing.
    private void loadViewModel() {
        viewModel = new ArticleDetailViewModel(articleId);
        viewModel.getArticle().observe(this, article -> {
            if (article != null) {
                // The server id replaces the routed id, so later requests and tracking use the id
                // the server returned.
                articleId = article.getId();
                // 把传递来的extendInfo设置进去
                if (articleExtendInfo != null) {
                    article.setExtendInfo(articleExtendInfo);
                }
                ArticleDetailActivity.this.article = article;
                // Content loading waits for the asynchronous rights check, because whether member
                // prompts are shown depends on its result.
                checkMemberRights(article, preview -> {
                    loadArticleContent(preview);
                });


                if(TextHelper.equals(clickChannel, "push")) {
                    ArticleTracker.trackPushClick(article, getDetailPageName());
                }
                // This does nothing unless memberType is above zero.
                trackMemberEvent("fb_vip_morningread_detail");

            }
        });
        // Any load error shows a single-button dialog; ErrorDialogListener receives the dialog's
        // button events.
        viewModel.getErrorMessage().observe(this, message -> {
            getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setNegativeText(null);
            builder.setPositiveText("确定");
            builder.setDialogManager(getDialogManager());
            builder.setListener(new ErrorDialogListener(this));
            builder.build().show();
        });
        viewModel.load();
    }

    // Reports false without a network call when the article lists no member types. Otherwise it
    // asks the member API whether the user holds rights for those types, and a failed request also
    // reports false.
    private void checkMemberRights(Article article, final ResultCallback<Boolean> callback) {
        Article.MemberArticleInfo memberArticleInfoRet = article.getMemberArticleInfoRet();
        // A null info object, a null list or an empty list all mean no member rights are needed.
        if (memberArticleInfoRet == null ||
                memberArticleInfoRet.memberTypes == null || memberArticleInfoRet.memberTypes.size() == 0) {
            callback.accept(false);
            return;
        }

        List<Integer> memberTypes = memberArticleInfoRet.memberTypes;
        MemberApi.getInstance().checkMemberRights(memberTypes).subscribe(new ApiObserverNew<Boolean>(this) {
            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                //出错跳不授权流程
                callback.accept(false);
            }

            @Override
            public void onSuccess(Boolean flag) {
                // Passes the server's answer straight through, so true means the user holds the
                // rights.
                callback.accept(flag);
            }
        });
    }

    // Builds the article header and the comment list once, after the rights check. The flag passed
    // in is the rights result: false on a member article turns on the member prompt pages.
    private void loadArticleContent(boolean preview) {
        // The content URL goes through the proxy wrapper before the WebView loads it.
        String proxyUrl = ArticleUrlProxy.wrap(article.getContentURL());

        boolean memberPrompts = false;
        // 是否展示会员相关提示页
        if (article.isMemberArticle() && !preview) {
            memberPrompts = true;
        }

        // Loading starts before the comment source exists; the comment refresh happens later, in
        // onLoadSuccess.
        articleView.loadArticle(articleId, proxyUrl, webViewCallback, memberPrompts);

        articleView.showRelatedObject(this, article.getRelatedObject(), getReferrerPage());

        // The source is keyed by article id with object type 1, and commentId lets it put the
        // requested comment into the first page.
        commentDataSource = new CommentDataSource(article, article.getId(), 1, commentId);
        userActionStore = new UserActionViewModel(getReferrerPage());

        // Must be attached to the container before init, which binds the source and adapter to the
        // list.
        pagedAdapter.attachContainer(findViewById(R.id.container));

        // The retry callback lets failed pages reload through the source. The header is set after
        // construction because the adapter needs the article view as its position 0.
        commentAdapter = new CommentAdapter(commentDataSource::retry, createCommentCallback(article), commentId);
        // add Head view after commentAdapter create
        commentAdapter.setHeaderView(articleView);
        // Pull-to-refresh is switched off right after the paging helper is set up, since the
        // comments are refreshed from onLoadSuccess.
        pagedAdapter.init(this, commentDataSource, commentAdapter, false);
        // 禁用下拉刷新
        ptrFrameLayout.setEnabled(false);
        // A layout listener is used because the comment rows exist only after the first page is
        // laid out, so a jump made any earlier would find no row 1.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 第一个子项是文章内容，指定了评论时滚动到评论
                if (commentId > 0 && recyclerView.getChildCount() >= 2 && !commentScrolled) {
                    // Posting defers the scroll and the listener removal until the current layout
                    // pass is over.
                    recyclerView.post(() -> {
                        recyclerView.scrollToPosition(1);
                        commentScrolled = true;
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    });
                }
            }
        });
        trackArticleView(article);
    }

    // The adapter reports comment actions here. Reply is gated on login, while like, follow and
    // delete go through the shared view models.
    @NonNull
    private CommentViewHolder.CommentListener createCommentCallback(Article article) {
        return new CommentViewHolder.CommentListener() {
            // Makes the comment the reply target and opens the input screen straight away; guests
            // are sent to login, and the reply target stays unchanged.
            @Override
            public void onReply(Comment comment, int position) {
                if (!LoginManager.getInstance().isGuest()) {
                    bindReplyAction(commentActionsView, article, comment);

                    sendComment(article, comment);
                } else {
                    // 跳去登录
                    getActivity();
                    LoginRouter.toLogin(ArticleDetailActivity.this, false);
                }

            }

            @Override
            public void onLikeAlternate(Comment comment, int position) {
                likeComment(comment);
            }

            @Override
            public void onViewDetail(Comment comment, int position) {
                getActivity();
                // Opens the thread with request code 1994. The request id falls back to -1 when
                // the article has no extend info.
                Router.getInstance().open(
                        ArticleDetailActivity.this,
                        new RouteRequest.Builder()
                                .path("/moment/comment/detail")
                                .addParam("primaryComment", comment)
                                .addParam("reqId", article.getExtendInfo() != null ? article.getExtendInfo().getReqId() : -1L)
                                .addParam("topic", ArticleDetailActivity.this.topic)
                                .addParam("addForward", ArticleDetailActivity.this.addForward)
                                .requestCode(1994)
                                .build());
            }

            @Override
            public void onLike(Comment comment, int position) {
                likeComment(comment);
            }

            @Override
            public void onFollow(Comment comment, int position) {
                followUser(comment);
            }

            @Override
            public void onDelete(Comment comment, int position) {
                deleteComment(comment);
            }

            // The sender's profile is opened by a path built from their user id.
            @Override
            public void onUserClick(Comment comment, int position) {
                getActivity();
                Router.getInstance().openPath(
                        ArticleDetailActivity.this,
                        "/moment/home/" + comment.getSenderUser().getUserId());
            }
        };
    }

    // Reports a feed-detail view whose page label depends on the category. The recommend label is
    // empty when the article has no related object.
    private void trackArticleView(Article article) {
        boolean isZhaokao = Article.isZhaoKao(article.getCategory());
        RecommendInfo recommendInfo = article.getRelatedObject();
        String recommendType = recommendInfo != null ? RecommendTypes.nameOf(recommendInfo.getType()) : "";
        EventReporter uv = EventReporter.getInstance();
        uv.putString("current_page", isZhaokao ? "招考" : "干货");
        uv.putString("recommend_page", recommendType);
        uv.report("fb_feeds_detail");
    }

    // Queries the member state for memberType and reports the given event with member status,
    // expiry and reading details. It is skipped entirely when memberType is zero or below.
    private void trackMemberEvent(final String eventName){
        if(memberType <= 0 ){
            return;
        }

        MemberApi.getInstance().getMemberState(memberType).subscribe(new ApiObserver<UserMemberState>() {
            @Override
            public void onSuccess(UserMemberState memberState) {
                EventReporter uv = EventReporter.getInstance();
                // Intent extras are added first, so the fields put after them take their place on
                // any shared key.
                uv.putIntent(getIntent());
                uv.putNumber("vip_type", memberState.getMemberType());
                uv.putString("vip_status", memberState.isMember() ? "会员" : "非会员");
                uv.putTime("vip_enddate", memberState.getExpireTime());
                uv.putString("vip_rights_module", "每日晨读");
                uv.putString("current_page", "文章详情页");
                uv.putNumber("reading_id", articleId);
                // The article may still be null when this callback arrives; without it, only the
                // id fields are reported.
                if (article != null) {
                    uv.putString("reading_name", article.getTitle());
                    uv.putTime("reading_publish_time", article.getUpdateTime());
                }
                uv.report(eventName);
            }
        });
    }

    // Binds all five bottom-bar controls for a top-level comment. It is called again after each
    // toggle so the handlers see the new state.
    private void bindCommentActions(CommentActionsView commentActionsView, Article article) {
        bindReplyAction(commentActionsView, article, null);
        bindCommentCount(commentActionsView, article);
        bindLikeAction(commentActionsView, article);
        bindFavorAction(commentActionsView, article);
        bindShareAction(commentActionsView, article);
    }

    // A null listener is passed when sharing is disabled.
    private void bindShareAction(CommentActionsView commentActionsView, Article article) {
        commentActionsView.setShareListener(shareEnable ? v -> {
            EventTracker.trackWithParam(30020021L, "type", "资讯文章");
            shareArticle(article);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } : null);
    }

    private void bindCommentCount(CommentActionsView commentActionsView, Article article) {
        commentActionsView.setCommentCount(article.getCommentNum(), v ->
        {
            // Position 1 is the first comment row, since position 0 is the article header.
            recyclerView.scrollToPosition(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // Guests get a click that goes to login. Logged-in users get a toggle that sends the current
    // favor state, flips it only on success, and then rebinds so the next click sends the new
    // state.
    private void bindFavorAction(CommentActionsView commentActionsView, Article article) {
        if (!LoginManager.getInstance().isGuest()) {
            if (favoriteEnable) {
                commentActionsView.setFavor(article.isFavor(), v ->
                {
                    // Observers left from an earlier click are removed first, so a single result
                    // does not flip the state twice.
                    favorLikeAction.getFavorState(false).removeObservers(this);
                    favorLikeAction.getFavorState(true).observe(this, favorLikeResData -> {
                        switch (favorLikeResData.getStatus()) {
                            case 2:
                                // Status 2 is handled as failure, and the message depends on
                                // whether the user was unfavoriting or favoriting.
                                ToastHelper.show(article.isFavor() ? "取消收藏失败" : "收藏失败");
                                favorLikeAction.getFavorState(false).removeObservers(this);
                                break;
                            case 1:
                                // The favorite event fires only when an unfavored article becomes
                                // favored.
                                if (!article.isFavor()) {
                                    EventTracker.track(30040306L);
                                }
                                article.setFavor(!article.isFavor());
                                bindFavorAction(commentActionsView, article);
                                favorLikeAction.getFavorState(false).removeObservers(this);
                                break;
                            default:
                                break;
                        }
                    });

                    long reqId = article.getExtendInfo() != null ? article.getExtendInfo().getReqId() : -1;
                    // The current state is sent with object type 1, for an article. The server
                    // then performs the opposite of that state, and the local flip waits for
                    // status 1.
                    favorLikeAction.favor(article.isFavor(), article.getId(), 1, reqId, getReferrerPage());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                commentActionsView.setFavor(article.isFavor(), null);
            }
        } else {
            commentActionsView.setFavor(article.isFavor(), v -> LoginRouter.toLogin(this, false));
        }
    }

    // Toggles the article like on click. Only a status 1 result flips the flag, adjusts the count
    // by one, refreshes the liked-users strip and rebinds the button.
    private void bindLikeAction(CommentActionsView commentActionsView, Article article) {
        commentActionsView.setLike(article.isLike(), v -> {
            // The like state is shared with comment likes, so this clears any observer left there,
            // including one from a pending comment like.
            favorLikeAction.getLikeState(false).removeObservers(this);
            favorLikeAction.getLikeState(true).observe(this, likeResData -> {
                switch (likeResData.getStatus()) {
                    // Status 2 is a failure. A non-empty server message is shown as is; otherwise
                    // a default text picked from the like direction is shown.
                    case 2:
                        String apiError = likeResData.getMessage();
                        if (article.isLike()) {
                            ToastHelper.show(StrUtils.isEmpty(apiError) ? "取消点赞失败" : apiError);
                        } else {
                            ToastHelper.show(StrUtils.isEmpty(apiError) ? "点赞失败" : apiError);
                        }
                        favorLikeAction.getLikeState(false).removeObservers(this);
                        break;
                    case 1:
                        // The state before the flip is kept, so the liked-users update knows
                        // whether the current user was added or removed.
                        boolean originLiked = article.isLike();
                        article.setLike(!article.isLike());
                        // The count follows the new flag, for example 12 likes becomes 13 when
                        // liking and 11 when unliking.
                        article.setLikeNum(article.getLikeNum() +
                                (article.isLike() ? 1 : -1));

                        LikedUsersView.updateLikedUsers(article.getLikedUsers(), originLiked, likedUsers -> {
                            // The update is asynchronous, so it is applied only while the activity
                            // is still alive.
                            if (ActivityChecks.isAlive(this)) {
                                article.setLikedUsers(likedUsers);
                                commentAdapter.notifyDataSetChanged();
                            }
                        });

                        // Rebinding gives the button the flipped state and a fresh handler.
                        bindLikeAction(commentActionsView, article);
                        favorLikeAction.getLikeState(false).removeObservers(this);
                        break;
                    default:
                        break;
                }
            });
            long reqId = article.getExtendInfo() != null ? article.getExtendInfo().getReqId() : -1;
            favorLikeAction.like(article.isLike(), article.getId(), 1, reqId, getReferrerPage());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    // Sets the reply target and the input hint. A null target means a comment on the article
    // itself, and onActivityResult reads the target to decide whether the article's comment count
    // goes up.
    private void bindReplyAction(final CommentActionsView commentActionsView,
                                 final Article article,
                                 final Comment replyTo) {
        // Stored in a field because the input screen's result comes back later through
        // onActivityResult.
        replyTarget = replyTo;

        commentActionsView.setInputHint(
                getReplyHint(replyTo), () -> {
                    // Tapping the input bar sends guests to login instead of opening the input
                    // screen.
                    if (!LoginManager.getInstance().isGuest()) {
                        sendComment(article, replyTo);
                    } else {
                        // 跳去登录
                        getActivity();
                        LoginRouter.toLogin(this, false);
                    }

                });


        // This event fires on every bind, including the rebinds after each posted comment.
        EventTracker.track(30040305L);

    }

    // Clears the draft after the input screen opens. An empty, non-null image list is kept, so the
    // next opening never gets null images from here.
    private void resetInputState() {
        pickedImages = new ArrayList<>();
        inputContent = null;
        commentActionsView.setInputContent("");
    }

    // Restores a draft that the input screen returned with result 10001, so reopening it shows the
    // same text, images and forward choice.
    private void restoreInput(Intent data) {
        // The extra is stored under the Image class name and is cast without a check, so it has to
        // hold a List of Image.
        pickedImages = (List<Image>) data.getSerializableExtra(Image.class.getName());
        inputContent = data.getStringExtra("content");

        if (!TextUtils.isEmpty(inputContent)) {
            commentActionsView.setInputContent(inputContent);
        }

        // The flag defaults to true when the extra is missing.
        addForward = data.getBooleanExtra("addForward", true);
    }

    // Opens the comment input screen for request code 1995, aimed either at the article or at one
    // comment, and carries the current draft.
    private void sendComment(Article article, Comment replyTo) {
        long reqId = article.getExtendInfo() != null ? article.getExtendInfo().getReqId() : -1;
        long objectId;
        int objectType;
        // Object type 1 targets the article by its id, and type 2 targets the replied comment by
        // the comment's id.
        if (replyTo == null) {
            // 评论文章本身
            objectId = article.getId();
            objectType = 1;
        } else {
            objectId = replyTo.getId();
            objectType = 2;
        }

        int topicId = topic != null ? topic.getId() : 0;
        // The hint shown on the input screen matches the one on the bottom bar.
        CommentInputRouter.open(this, objectId, objectType, reqId,
                getReplyHint(replyTo),
                getReferrerPage(),
                pickedImages,
                inputContent,
                1995,
                topicId,
                addForward
        );

        // The draft is cleared right away; if the user backs out, the input screen sends it back
        // through result 10001.
        resetInputState();
    }

    // Handles only request 1995 from the comment input screen; every other request code goes to
    // the base class.
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1995) {
            // A null intent is ignored for both results, since both need extras.
            if (null == data) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                Comment comment = (Comment) data.getSerializableExtra(Comment.class.getName());

                // The article count counts only top-level comments, so it goes up only when there
                // was no reply target.
                if (replyTarget == null) {
                    article.setCommentNum(article.getCommentNum() + 1);
                    bindCommentCount(commentActionsView, article);
                }

                // The adapter places the new comment under its target, or as a top-level row, and
                // returns the position the list then scrolls to.
                int position = commentAdapter.addComment(replyTarget, comment);
                recyclerView.scrollToPosition(position);

                // After a post, the bar goes back to commenting on the article.
                bindReplyAction(commentActionsView, article, null);

                commentAdapter.updateEmptyState();

                EffectViewManager.getInstance().showEffect(comment.getComment());

            } else if (resultCode == 10001) {
                // 10001 is the input screen's cancel-with-draft result.
                restoreInput(data);
            }
        } else {
            // Results from the comment detail and image viewer requests go to the base class
            // unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Uses the default hint when there is no target or the target has no sender; otherwise it
    // builds a hint with the sender's display name.
    private String getReplyHint(Comment replyTo) {
        if (replyTo == null || replyTo.getSenderUser() == null) {
            return getString(R.string.comment_add_hint);
        } else {
            return String.format("回复：%s",
                    replyTo.getSenderUser().getDisplayName());
        }
    }

    // Shows a member upsell dialog with the given text. The "more" button goes to the member
    // rights page, and a tap anywhere on the content simply closes it.
    private void showMemberDialog(final Activity activity, final String text){
        // The dialog manager is taken from BaseActivity instances only; other activities pass
        // null.
        ManagedDialog dialog = new ManagedDialog(activity, activity instanceof BaseActivity ? ((BaseActivity) activity).getDialogManager() : null, null) {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                View root = getLayoutInflater().inflate(R.layout.moment_more_about_member, null);
                ViewBinder helper = new ViewBinder(root);
                helper.setText(R.id.text, text);
                helper.setClickListener(R.id.more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        Router.getInstance().open(activity, new RouteRequest.Builder().path("/member/rights").build());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ((ImageView)root.findViewById(R.id.top)).setImageResource(R.drawable.moment_more_about_member_top_article);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                setContentView(root);
                // Touching outside the dialog and pressing back both close it.
                setCanceledOnTouchOutside(true);
                setCancelable(true);
            }
        };
        dialog.show();
    }

    // Likes or unlikes one comment with object type 2 and no request id. Only success flips the
    // comment's flag, changes its count by one and refreshes its row.
    private void likeComment(final Comment comment) {
        // Clears observers on the like state it shares with the article like button, so a single
        // result is handled only by this comment's observer.
        favorLikeAction.getLikeState(false).removeObservers(this);
        favorLikeAction.getLikeState(true).observe(this, new ResultObserver<RequestState>() {
            @Override
            public void onChanged(@Nullable RequestState requestState) {
                switch (requestState.getStatus()) {
                    // Status 2 only detaches the observer, and no message is shown.
                    case 2:
                        favorLikeAction.getLikeState(false).removeObserver(this);
                        break;
                    case 1:
                        comment.setIsLike(!comment.isLike());
                        comment.setLikeNum(comment.getLikeNum() +
                                (comment.isLike() ? 1 : -1));
                        commentAdapter.updateComment(comment);
                        favorLikeAction.getLikeState(false).removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });

        // The current flag is sent, and the request id is fixed at -1 for comments.
        favorLikeAction.like(comment.isLike(), comment.getId(), 2, -1, getReferrerPage());
    }

    // Deletes a comment, and on success removes it from the list and reduces the article's comment
    // count.
    private void deleteComment(final Comment comment) {
        // Observers from an earlier delete are removed, so they cannot remove a different comment
        // again.
        userActionStore.getDeleteState(false).removeObservers(this);
        userActionStore.getDeleteState(true).observe(this, new ResultObserver<RequestState>() {
            @Override
            public void onChanged(@Nullable RequestState requestState) {
                switch (requestState.getStatus()) {
                    case 2:
                        userActionStore.getDeleteState(false).removeObserver(this);
                        break;
                    case 1:
                        commentAdapter.removeComment(comment);
                        // The deleted comment's replies are subtracted as well: with 10 counted
                        // and a comment with 3 replies deleted, the count becomes 6.
                        article.setCommentNum(article.getCommentNum() - 1 - comment.getChildCommentNum());
                        bindCommentCount(commentActionsView, article);
                        userActionStore.getDeleteState(false).removeObserver(this);
                        // The empty-state row is refreshed after the removal, in case that was the
                        // last comment.
                        commentAdapter.updateEmptyState();
                        break;
                    default:
                        break;
                }
            }
        });
        // The request id falls back to -1 when the article has no extend info.
        userActionStore.deleteComment(comment.getId(), getReferrerPage(),
                article.getExtendInfo() != null ?
                        article.getExtendInfo().getReqId() : -1);
    }

    // Follows a comment's sender. On either result the observer is detached, and the list is not
    // changed.
    private void followUser(final Comment comment) {
        long userId = comment.getSenderUser().getUserId();
        userActionStore.getFollowState(false).removeObservers(this);
        userActionStore.getFollowState(true).observe(this, new ResultObserver<RequestState>() {
            @Override
            public void onChanged(RequestState requestState) {
                switch (requestState.getStatus()) {
                    // Status 1 and status 2 are handled alike.
                    case 1:
                    case 2:
                        userActionStore.getFollowState(false).removeObserver(this);
                        break;
                    default:
                        break;
                }
            }
        });
        userActionStore.follow(userId);
    }

    // When an article is loaded, it hands the caller its current favor, like and count values, so
    // a feed can update its card without reloading.
    @Override
    public void finish() {
        // No result is set when the article never loaded, for example after the early finish in
        // onCreate.
        if (article != null) {
            Attribute attribute = new Attribute();
            attribute.setType(1);
            attribute.setId(article.getId());
            attribute.setFavorite(article.isFavor());
            attribute.setLike(article.isLike());
            attribute.setLikeNum(article.getLikeNum());
            attribute.setCommentNum(article.getCommentNum());

            // The article id is sent both as its own extra and inside the Attribute.
            Intent data = new Intent();
            data.putExtra("articleId", article.getId());
            data.putExtra(Attribute.class.getName(), attribute);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    // Shares the article with its title, URL, first image and preface through a dialog with seven
    // channels, and logs success or failure per channel.
    private void shareArticle(Article article) {
        if (article == null) {
            return;
        }

        getActivity();

        // The keyboard is hidden so it does not cover the share dialog.
        KeyboardUtils.hideSoftInput(this);
        final ShareInfo shareInfo = new ShareInfo();
        String title = article.getTitle();
        String url = article.getContentURL();
        shareInfo.setTitle(title);
        shareInfo.setText(title + " " + url);
        shareInfo.setDescription(article.getDigest());
        shareInfo.setJumpUrl(url);
        // The thumbnail is set only when the article has at least one image.
        if (article.getImgURLs().size() > 0) {
            shareInfo.setThumbUrl(article.getImgURLs().get(0));
        }
        // Every channel gets the same ShareInfo instance, so the changes made after this line are
        // seen by all channels.
        Mapper<Integer, ShareDelegates.InfoProvider> dataFactory = channel -> () -> shareInfo;
        // Replaces the digest set above, so the preface is the description that gets shared.
        shareInfo.setDescription(article.getPreface());

        // These channel codes in this order make up the dialog's list.
        int[] shareChannels = {5, 0, 1, 2, 3, 4, 6};

        // The subclass wraps each channel's default listener, so the built-in handling runs before
        // the events are logged.
        new ArticleShareDialog(this, dialogManager, dataFactory, article, shareChannels, topic) {
            @Override
            public ShareDelegates.Listener createListener(final int channel) {
                // The wrapper's super calls keep the default behaviour; the added code only logs
                // the channel name.
                ShareListenerWrapper sl = new ShareListenerWrapper(super.createListener(channel)) {
                    @Override
                    public void onShareSuccess(ShareInfo shareInfo) {
                        super.onShareSuccess(shareInfo);
                        HashMap params = new HashMap<>();
                        params.put("share way", ShareHelper.CHANNEL_NAMES.get(channel));
                        EventTracker.trackWithParams(40012005L, params);
                    }

                    @Override
                    public void onShareFail(int shareType, String errorInfo) {
                        // On failure, the name is looked up from the share type the callback
                        // passes in, not from the channel captured when the listener was created.
                        super.onShareFail(shareType, errorInfo);
                        HashMap params = new HashMap<>();
                        params.put("share way", ShareHelper.CHANNEL_NAMES.get(shareType));
                        EventTracker.trackWithParams(40012004L, params);
                    }
                };
                return sl;
            }
        }.show(true);

        // This runs when the dialog opens, whether or not anything is shared.
        ArticleTracker.trackShare(article, getReferrerPage());
    }

    // Gives an empty string until the article loads; after that it picks one of two page names
    // from the article's category.
    private String getDetailPageName() {
        if (article == null) {
            return "";
        }
        return Article.isZhaoKao(article.getCategory()) ? "vallenix.feeds.zhaokao.detail" :
                "vallenix.feeds.zixun.detail";
    }

    // Lets the routed pageId take the place of the detail page name for attribution.
    private String getReferrerPage() {
        return !TextUtils.isEmpty(pageId) ? pageId : getDetailPageName();
    }

    // Installs the DOM-ready and audio bridges only for articles with content type 4 that carry
    // audio; other articles get neither interface.
    private void attachAudioBridge(WebView webView) {
        if (webView == null || article == null || article.getContentType() != 4 || article.getAudio() == null) {
            return;
        }

        // The DOM-ready bridge is registered before the page runs, so the page can report
        // readiness and get the current player state.
        webView.addJavascriptInterface(new DomReadyBridge(this, webView), "hybridDom");

        // Methods called from JavaScript run off the main thread, so each player call is posted
        // with runOnUiThread.
        webView.addJavascriptInterface(new ArticleDetailView.AudioPlayerBridge() {
            @Override
            @JavascriptInterface
            public void play() {
                // Does nothing if the article or its audio is gone by the time the page calls
                // this.
                if (article != null && article.getAudio() != null) {
                    runOnUiThread(() -> {
                        // If this article's audio is already the current one, it resumes;
                        // otherwise playback starts fresh with a new item built from the article's
                        // audio, score, id and source id, and a listen event is tracked.
                        if (isPlayingAudio(article.getAudio())) {
                            AudioPlayController.getInstance().resume();
                        } else {
                            AudioItem mp3Item = new AudioItem(article.getAudio(), article.getScore(), article.getId(), article.getSourceInfo().getId());
                            getActivity();
                            AudioPlayController.getInstance().play(ArticleDetailActivity.this, mp3Item);
                            trackMemberEvent("fb_vip_morningread_listen");
                        }
                    });
                }
            }

            // The ids from the page are not used; the previous and next items are worked out from
            // the player's current item, and nothing happens when no item is current.
            @Override
            @JavascriptInterface
            public void prev(long preArticleId, long categoryId) {
                runOnUiThread(() -> {
                    AudioItem mp3Item = AudioPlayer.getInstance().getCurrentItem();
                    if (mp3Item != null) {
                        AudioRepeatPlayManager.getInstance().playPrevious(mp3Item);
                    }
                });
            }

            @Override
            @JavascriptInterface
            public void next(long nextArticleId, long categoryId) {
                runOnUiThread(() -> {
                    AudioItem mp3Item = AudioPlayer.getInstance().getCurrentItem();
                    if (mp3Item != null) {
                        AudioRepeatPlayManager.getInstance().playNext(mp3Item);
                    }
                });
            }

            // Pausing, like seeking, is ignored when another article's audio is current, so the
            // page cannot control audio that belongs to a different article.
            @Override
            @JavascriptInterface
            public void pause() {
                runOnUiThread(() -> {
                    if (!isPlayingAudio(article.getAudio())) {
                        return;
                    }
                    AudioPlayController.getInstance().pause();
                });
            }

            // The progress value from the page is passed straight to seekTo, and only for this
            // article's audio.
            @Override
            @JavascriptInterface
            public void setProgress(final int progress) {
                runOnUiThread(() -> {
                    if (!isPlayingAudio(article.getAudio())) {
                        return;
                    }
                    AudioPlayer.getInstance().seekTo(progress);
                });
            }

            @Override
            @JavascriptInterface
            public void setPlayMode(int mode) {
            }

            // The dialog shows the playlist of the current item's source, or this article's source
            // when nothing is playing.
            @Override
            @JavascriptInterface
            public void playList(long articleId, long playingArticleId) {
                runOnUiThread(() -> {
                    AudioItem mp3Item = AudioPlayer.getInstance().getCurrentItem();
                    int sourceId = mp3Item == null ? article.getSourceInfo().getId() : mp3Item.sourceId;
                    new AudioPlayListDialog(ArticleDetailActivity.this, sourceId).show();
                });
                // This is tracked right away on the bridge thread, without waiting for the dialog.
                EventTracker.track(40012003L);
            }

            // The speed reaches the player only when an item is loaded, but the mini player always
            // shows the new rate.
            @Override
            @JavascriptInterface
            public void setPlayRate(final float rate) {
                runOnUiThread(() -> {
                    if (AudioPlayer.getInstance().getCurrentItem() != null) {
                        AudioPlayer.getInstance().setSpeed(rate);
                    }
                    floatingAudioView.setSpeed(rate);
                });
            }

            // The sleep timer dialog opens only while an item is loaded.
            @Override
            @JavascriptInterface
            public void toastTimerList() {
                runOnUiThread(() -> {
                    if (AudioPlayer.getInstance().getCurrentItem() != null) {
                        getActivity();
                        new TimerCloseDialog(ArticleDetailActivity.this).show();
                    }
                });
            }

            // Shows the member upsell dialog when the page reports that a member-only action was
            // attempted.
            @Override
            @JavascriptInterface
            public void toastVIP() {
                runOnUiThread(() -> {
                    showMemberDialog(ArticleDetailActivity.this, "每日晨读为会员专享权益，成为会员享多项会员权益");
                });
                EventTracker.track(40012006L);
            }
        }, "hybridAudio");
    }

    // Lets the page open a single tapped image in the image viewer, which offers saving. It is
    // skipped until the article has loaded.
    private void addPhotoBridge(WebView webView) {
        if (article == null) {
            return;
        }
        ArticleDetailView.ImageEnlargeBridge bridge = new ArticleDetailView.ImageEnlargeBridge() {
            @JavascriptInterface
            @Override
            public void enlarge(String url) {
                // The viewer gets a one-image list starting at index 0, with request code 1902.
                List<Image> images = new LinkedList<>();
                Image image = new Image();
                image.setPath(url);
                images.add(image);

                RouteRequest request = new RouteRequest.Builder()
                        .path("/moment/images/view")
                        .addParam("initIndex", 0)
                        .addParam("images", images)
                        .addParam("action", "save")
                        .requestCode(1902)
                        .build();
                getActivity();
                Router.getInstance().open(ArticleDetailActivity.this, request);
            }
        };

        webView.addJavascriptInterface(bridge,
                "hybridPhotoManager");
    }

    // Lets the page open a lecture route and send a logging request. It is registered for every
    // article, whatever its content type.
    private void addRecLectureBridge(WebView webView) {
        ArticleDetailView.LectureJsBridge recLecture = new ArticleDetailView.LectureJsBridge() {
            @JavascriptInterface
            @Override
            public void jumpToLecture(final String route, final String logFields) {
                runOnUiThread(() -> {
                    // Either step is skipped when its string is empty, so the page can send just a
                    // route, just log fields, or both.
                    if (!TextHelper.isEmpty(route)) {
                        Router.getInstance().openPath(ArticleDetailActivity.this, route);
                    }

                    if (!TextHelper.isEmpty(logFields)) {
                        // The log request runs on the IO scheduler. Its result and any error are
                        // both ignored, so a logging failure never reaches the user.
                        RequestHelper.fromCallable(() -> RequestHelper.syncRequest(logFields, null, Void.class, false))
                                .subscribeOn(IoSchedulers.io())
                                .observeOn(MainSchedulers.mainThread())
                                .subscribe(result -> {}, throwable -> {});
                    }
                });
            }
        };

        webView.addJavascriptInterface(recLecture, "recLecture");
    }

    // A fixed name that is separate from the category-based detail page names used for tracking.
    @Override
    public String getPageName() {
        return "article.detail";
    }

    // audio logic

    private void initFloatingAudio() {
        // Binds the mini player to this activity's lifecycle, and forwards speed changes made in
        // the mini player into the article page.
        floatingAudioManager = new FloatingAudioViewManager();
        getActivity();
        floatingAudioManager.attach(this, getLifecycle(), floatingAudioView);
        // The manager may show the view on its own; this listener hides it again while the reader
        // is still within the first third of a screen from the top.
        floatingAudioManager.setVisibilityListener(visible -> {
            // For example, on a 1920 px screen the view stays hidden at an offset below 640.
            if (visible && scrollOffset < DisplayHelper.getScreenHeight() * 1 / 3) {
                floatingAudioView.setVisibility(View.GONE);
            }
        });
        floatingAudioManager.addCallback(new FloatingAudioViewManager.Callback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onHide() {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onSpeedChanged(float rate) {
                // The script is posted 100 ms later, and skipped if the activity has been
                // destroyed by then.
                articleView.postDelayed(() -> {
                    // Destroyed activities are skipped because their WebView has already been torn
                    // down in onDestroy.
                    if (isDestroyed()) {
                        return;
                    }

                    String loadScript = String.format(
                            "javascript:if (window['hybridAudioListener']) hybridAudioListener.onPlayRateChange('%s');",
                            rate);
                    WebView webView = articleView.getWebView();
                    webView.loadUrl(loadScript);
                    SensorsDataAutoTrackHelper.loadUrl2(webView, loadScript);
                }, 100L);
            }
        });
    }

    // True only when the player's current audio is the given one, which is how actions are limited
    // to this article's audio.
    private boolean isPlayingAudio(Audio audio) {
        return AudioPlayer.getInstance().isCurrentAudio(audio);
    }

    // Called by the page once its DOM is ready. It sends the player's current state to the page
    // and registers the listener that keeps the page in sync after that. It also holds the WebView
    // that every push script is loaded into.
    private static class DomReadyBridge extends ArticleDetailView.PageStateBridge {
        private ArticleDetailActivity activity;
        private WebView view;

        public DomReadyBridge(ArticleDetailActivity activity, WebView view) {
            this.activity = activity;
            this.view = view;
        }

        /**
         * Runs on a WebView thread. The push methods are safe to call from here because each one
         * posts to the view.
         */
        @Override
        @JavascriptInterface
        public void domReady() {
            // When another audio, or none, is current, nothing is pushed now, and the page waits
            // for the listener's events.
            if (!activity.isPlayingAudio(activity.article.getAudio())) {
                // 没在播放或正在播放其他音频，等待播放通知
            } else {
                pushPlayState();
                pushPlayRate();
                pushProgress();
                pushTimerSync();
            }

            // The listener is swapped on the main thread, so a second domReady from a reload
            // replaces the earlier listener instead of adding another one.
            activity.runOnUiThread(() -> {
                if (activity.audioListener != null) {
                    // The old listener is removed before the destroyed check, so a destroyed
                    // screen leaves no listener on the player.
                    AudioPlayer.getInstance().removeListener(activity.audioListener);
                }
                if (activity.isDestroyed()) {
                    return;
                }
                // The field is read by onDestroy to remove this listener from the player.
                activity.audioListener = new AudioPlaybackCallback(this);
                AudioPlayer.getInstance().addListener(activity.audioListener);
            });
        }


        /**
         * Sends the player's speed to the page as a quoted string: 1.5 becomes
         * onPlayRateChange('1.5').
         */
        private void pushPlayRate() {
            // Every push waits 100 ms and is skipped if the activity is destroyed, because the
            // WebView no longer exists after onDestroy.
            view.postDelayed(() -> {
                if (activity.isDestroyed()) {
                    return;
                }

                String loadScript = String.format(
                        "javascript:if (window['hybridAudioListener']) hybridAudioListener.onPlayRateChange('%s');",
                        AudioPlayer.getInstance().getSpeed());
                view.loadUrl(loadScript);
                SensorsDataAutoTrackHelper.loadUrl2(view, loadScript);
            }, 100L);
        }

        /**
         * Calls onPlay when there is a current audio and it is playing, and onPause in every other
         * case, including when nothing is loaded.
         */
        private void pushPlayState() {
            view.postDelayed(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                // Both conditions are needed because isPlaying on its own does not show that any
                // audio is loaded.
                boolean isPlaying = AudioPlayer.getInstance().getCurrentAudio() != null && AudioPlayer.getInstance().isPlaying();
                String loadScriptPlay =
                        String.format("javascript:if (window['hybridAudioListener']) hybridAudioListener.onPlay();");
                String loadScriptPause =
                        String.format("javascript:if (window['hybridAudioListener']) hybridAudioListener.onPause();");
                if (isPlaying) {
                    view.loadUrl(loadScriptPlay);
                    SensorsDataAutoTrackHelper.loadUrl2(view, loadScriptPlay);
                } else {
                    view.loadUrl(loadScriptPause);
                    SensorsDataAutoTrackHelper.loadUrl2(view, loadScriptPause);
                }
            }, 100L);
        }

        /**
         * Sends the player's progress to the page, or 0 when no audio is current.
         */
        private void pushProgress() {
            view.postDelayed(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                long duration = AudioPlayer.getInstance().getCurrentAudio() != null ? AudioPlayer.getInstance().getProgress() : 0;
                String loadScript = String.format(
                        "javascript:if (window['hybridAudioListener']) hybridAudioListener.onProgressChanged('%s');",
                        duration);
                view.loadUrl(loadScript);
                SensorsDataAutoTrackHelper.loadUrl2(view, loadScript);
            }, 100L);
        }

        /**
         * Sends the time left on the sleep timer, or 0 when the timer mode is 0, which is treated
         * as no timer.
         */
        private void pushTimerSync() {
            view.postDelayed(() -> {
                if (activity.isDestroyed()) {
                    return;
                }
                int timerType = AudioRepeatPlayManager.getInstance().getTimerMode();
                int remaining = 0;
                if (timerType != 0) {
                    remaining = AudioRepeatPlayManager.getInstance().getTimerRemaining();
                }
                String loadScriptProgress = String.format(
                        "javascript:if (window['hybridAudioListener']) hybridAudioListener.onTimerSync('%s');",
                        remaining);
                view.loadUrl(loadScriptProgress);
                SensorsDataAutoTrackHelper.loadUrl2(view, loadScriptProgress);
            }, 100L);
        }
    }

    // Connects player events to the page through the bridge. It holds the bridge rather than the
    // activity, and reaches the activity through the bridge when needed.
    private static class AudioPlaybackCallback implements AudioPlayer.Listener {
        private DomReadyBridge bridge;

        public AudioPlaybackCallback(DomReadyBridge bridge) {
            this.bridge = bridge;
        }

        /**
         * If playback starts on another article's audio, for example from next or previous, the
         * detail page for that article is opened and this one finishes. Otherwise the page is told
         * playback started.
         */
        @Override
        public void onPlay(Audio audio) {

            ArticleDetailActivity activity = bridge.activity;

            // The player's current item is assumed to exist here, because the article id is read
            // from it directly.
            if (!activity.isPlayingAudio(activity.article.getAudio())) {
                // 跳转播放新文章
                AudioItem mp3Item = AudioPlayer.getInstance().getCurrentItem();
                long articleId = mp3Item.articleId;

                RouteRequest request = new RouteRequest.Builder()
                        .path(String.format("/moment/article/detail/%s", articleId))
                        .build();
                activity.getActivity();
                Router.getInstance().open(activity, request);
                // Finishing hands this screen's updated state back to its caller before the new
                // detail page takes over.
                activity.finish();
            } else {
                invokePlayState(bridge);
            }
        }

        /**
         * Pause events for other audio are ignored, so the page's button tracks only this
         * article's audio.
         */
        @Override
        public void onPause(Audio audio) {
            ArticleDetailActivity activity = bridge.activity;
            if (!activity.isPlayingAudio(activity.article.getAudio())) {
                // 其他音频在播放
            } else {
                invokePlayState(bridge);
            }
        }

        /**
         * Progress events are rate-limited to one push per interval. The timer sync runs for any
         * audio, while progress is pushed only for this article's audio.
         */
        @Override
        public void onProgress(int audioId, int progress) {
            long now = System.currentTimeMillis();
            // With a 1000 ms interval, ticks at 0, 400, 900 and 1200 ms after the last sync cause
            // only the 1200 ms tick to sync. The first tick always syncs, because the stored time
            // starts at 0.
            if ((now - bridge.activity.lastTimerSyncTime) > bridge.activity.timerSyncInterval) {
                invokeTimerSync(bridge);
                bridge.activity.lastTimerSyncTime = now;
            }

            ArticleDetailActivity activity = bridge.activity;
            // The early return comes after the timer sync, so the sleep timer stays current even
            // while another article plays.
            if (!activity.isPlayingAudio(activity.article.getAudio())) {
                // 其他音频在播放
                return;
            }

            // The same throttle applies here, but with its own timestamp, so the two pushes are
            // limited separately.
            if ((now - bridge.activity.lastProgressTime) > bridge.activity.progressInterval) {
                invokeProgressSync(bridge);
                bridge.activity.lastProgressTime = now;
            }
        }

        @Override
        public void onItemChanged(AudioItem item) {

        }
    }

    // Set on the main thread once the page's DOM is ready, and removed from the singleton player
    // both on the next domReady and in onDestroy.
    @Nullable
    private AudioPlayer.Listener audioListener;

    // These static helpers only forward to the bridge's push methods, so the static listener class
    // can call them.
    private static void invokePlayState(DomReadyBridge bridge) {
        bridge.pushPlayState();
    }

    private static void invokeProgressSync(DomReadyBridge bridge) {
        bridge.pushProgress();
    }

    private static void invokeTimerSync(DomReadyBridge bridge) {
        bridge.pushTimerSync();
    }

    // Wall-clock time of the last progress push, written only by the listener on each push.
    private long lastProgressTime = 0 ;
    // The shortest gap in milliseconds allowed between progress pushes.
    private int progressInterval = 1000;

    // Tracked apart from progress, so the timer sync keeps running even when this article's audio
    // is not the current one.
    private long lastTimerSyncTime = 0;
    private int timerSyncInterval = 1000;

}
