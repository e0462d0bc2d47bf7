/*
 * Lists the comments on one episode page by page. When the caller allows commenting, it also shows
 * the user's own comment apart from the rest, or an entry point for writing one. onCreate reads
 * the extras, hides both own-comment areas, then starts loadNextComment and, if canComment is set,
 * loadMyComment. Each list page is appended to InnerAdapter and advances page; a full page
 * installs the load-more listener that fetches the next one. The own comment arrives from
 * EpisodeCommentMineApi or from EpisodeCommentActivity's result. renderMyComment, reached through
 * the Handler message posted when the lookup ends, decides which area is visible.
 */
package com.vallenix.truman.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.ui.adapter.FbListAdapter;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.common.ui.loadmore.OnLoadMoreListener;
import com.vallenix.android.common.util.UIUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.bar.BackBar;
import com.vallenix.android.uni.util.ActivityUtils;
import com.vallenix.truman.api.EpisodeCommentListApi;
import com.vallenix.truman.api.EpisodeCommentMineApi;
import com.vallenix.truman.data.EpisodeComment;
import com.vallenix.truman.data.EpisodeCommentList;
import com.vallenix.truman.ui.adapter.CommentItemView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EpisodeCommentListActivity extends BaseActivity implements Handler.Callback {

    /**
     * Boolean extra; when false, the own comment is neither loaded nor filtered out of the list,
     * and the write entry stays hidden.
     */
    public static final String KEY_CAN_COMMENT = "comment.able";
    public static final String KEY_EPISODE_ID = "episode.id";

    private static final int REQUEST_CODE_COMMENT = 1;

    private static final int MSG_LOAD_MY_COMMENT_END = 1;

    @ViewId(R.id.title_bar)
    BackBar titleBar;

    @ViewId(R.id.comment_list)
    private ListViewWithLoadMore commentListView;

    @ViewId(R.id.comment_mine)
    private View commentMineView;

    @ViewId(R.id.comment_mine_container)
    private ViewGroup commentMineContainer;

    @ViewId(R.id.comment_input)
    private View commentInputView;

    @ViewId(R.id.comment_list_container)
    private ViewGroup commentListContainer;

    /**
     * Page length requested from the server; a page shorter than this is taken as the last one.
     */
    public static final int PAGE_SIZE = 50;

    private int episodeId;

    /**
     * The current user's comment, or null when the user has none; renderMyComment shows either it
     * or the write entry accordingly.
     */
    private EpisodeComment myComment;

    private boolean canComment;

    /**
     * Zero-based index of the next page to request; it advances only after a successful load.
     */
    private int page = 0;

    private int currUid;

    private InnerAdapter adapter;

    /**
     * Carries the end of the own-comment lookup back through handleMessage; it must exist before
     * loadMyComment runs, since that call's onFinish uses it.
     */
    private Handler mHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_episode_comment_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();

        mHandler = new Handler(this);
        currUid = UserLogic.getInstance().getUserIdNotException();
        titleBar.setTitle(R.string.comment_list_title_default);
        // Both own-comment areas start hidden; once the lookup ends, renderMyComment shows exactly
        // one of them.
        commentMineView.setVisibility(View.GONE);
        commentInputView.setVisibility(View.GONE);

        adapter = new InnerAdapter(getBaseContext());
        adapter.setItems(new ArrayList<EpisodeComment>());
        commentListView.setAdapter(adapter);

        commentInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "replay_lecture_assess_evaluate");
                ActivityUtils.toEpisodeComment(getActivity(), episodeId);
            }
        });

        loadNextComment();
        if (canComment) {
            loadMyComment();
        } else {
            commentMineView.setVisibility(View.GONE);
            commentInputView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (17 == requestCode && Activity.RESULT_OK == resultCode) {
            // The EpisodeComment returned under EpisodeCommentActivity.KEY_COMMENT replaces
            // myComment, so the new comment appears in the own-comment area without another
            // request.
            myComment = data.getParcelableExtra(EpisodeCommentActivity.KEY_COMMENT);
            renderMyComment();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case MSG_LOAD_MY_COMMENT_END:
                renderMyComment();
                break;
            default:
                // Unknown message codes report false so that the Handler falls back to its default
                // handling.
                handled = false;
                break;
        }
        return handled;
    }

    // // logic method ////
    private void renderMyComment() {
        if (myComment == null) {
            commentMineView.setVisibility(View.GONE);
            commentInputView.setVisibility(View.VISIBLE);
        } else {
            CommentItemView commentItemView = new CommentItemView(getActivity());
            commentItemView.render(myComment);
            // The container is cleared first so that repeated renders, such as after posting,
            // never stack two copies of the own comment.
            commentMineContainer.removeAllViews();
            commentMineContainer.addView(commentItemView);
            commentMineView.setVisibility(View.VISIBLE);
            commentInputView.setVisibility(View.GONE);
        }
    }

    private void loadMyComment() {
        new EpisodeCommentMineApi(episodeId) {
            @Override
            protected void onSuccess(EpisodeComment comment) {
                super.onSuccess(comment);
                myComment = comment;
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException exception) {
                // 404 means the user has not commented yet
                boolean handled;
                // Only a 404 is absorbed here, which leaves myComment null; any other status goes
                // to the base handler.
                if (exception.getStatusCode() == 404) {
                    handled = true;
                } else {
                    handled = false;
                }
                return !handled ? super.onHttpStatusException(exception) : true;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Sent from onFinish rather than onSuccess so that renderMyComment also runs when
                // the lookup ends without a comment, as on a 404.
                mHandler.sendEmptyMessage(MSG_LOAD_MY_COMMENT_END);
            }
        }.call(this);
    }

    private void loadNextComment() {
        // Marks the list busy until the response arrives; a successful load clears the flag.
        commentListView.setLoading(true);
        new EpisodeCommentListApi(episodeId, page, PAGE_SIZE) {
            @Override
            protected void onSuccess(EpisodeCommentList episodeCommentList) {
                super.onSuccess(episodeCommentList);
                commentListView.setLoading(false);
                // No list, or fewer items than PAGE_SIZE, means there is no further page: e.g. 37
                // items hides load more, while exactly 50 installs a listener for the next page.
                // The check runs before the own comment is removed, so a full page still counts as
                // full.
                if (episodeCommentList.getList() == null || episodeCommentList.getList().size() < PAGE_SIZE) {
                    commentListView.hideLoadMore();
                } else {
                    commentListView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadNextComment();
                        }
                    });
                }
                // The title shows the total item count reported with this page.
                titleBar.setTitle(getString(R.string.comment_list_title, episodeCommentList.getPageInfo().getTotalItem()));
                page++;
                if (canComment && episodeCommentList.getList() != null) {
                    // own comment is shown separately
                    for (EpisodeComment comment : episodeCommentList.getList()) {
                        if (comment.getUserId() == currUid) {
                            // Breaking right away keeps the for-each from advancing its iterator
                            // over the modified list, which would throw
                            // ConcurrentModificationException; only the first matching comment is
                            // removed.
                            episodeCommentList.getList().remove(comment);
                            break;
                        }
                    }
                }
                adapter.appendItems(episodeCommentList.getList());
                renderCommentList();
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                commentListView.hideLoadMore();
            }
        }.call(getActivity());
    }

    private void renderCommentList() {
        // An adapter that is still empty after a load, e.g. when the first page held only the
        // user's own comment, shows the empty tip in place of the list.
        if (adapter.getItemCount() == 0) {
            commentListView.setVisibility(View.GONE);
            UIUtils.showEmptyView(commentListContainer, getString(R.string.comment_list_empty_tip));
        } else {
            UIUtils.dismissEmptyView(commentListContainer);
            commentListView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    private void readIntent() {
        episodeId = getIntent().getIntExtra(KEY_EPISODE_ID, 0);
        // Episode id 0, which is also the value for a missing extra, counts as an illegal call and
        // asks the activity to finish.
        if (episodeId == 0) {
            Toast.makeText(this, R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
        }
        canComment = getIntent().getBooleanExtra(KEY_CAN_COMMENT, false);
    }

    public class InnerAdapter extends FbListAdapter<EpisodeComment> {
        public InnerAdapter(Context context) {
            super(context);
        }

        @Override
        protected View newView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Each new row is a fresh CommentItemView; bindView then fills it with the comment at
            // that position.
            return new CommentItemView(getBaseContext());
        }

        @Override
        protected void bindView(int pos, View view) {
            CommentItemView commentView = (CommentItemView) view;
            EpisodeComment comment = getItem(pos);
            commentView.render(comment);
        }

        @Override
        protected int getReuseId() {
            return R.layout.adapter_comment;
        }
    }

}
