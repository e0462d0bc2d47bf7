/*
 * Shows one episode comment as a list row: author name, half-scaled score, formatted creation time
 * and the comment text, with the text view hidden when the comment is empty. The name first comes
 * from the logged-in user's nickname when the comment is theirs; otherwise it comes from
 * UserInfoLogic's lookup. While the view is attached, it is registered as an observer there, so
 * later user-info updates can replace the name. Updates only take effect after render has stored a
 * comment, because they are matched against that comment's author.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.util.StringUtils;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.User;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.truman.data.EpisodeComment;
import com.vallenix.truman.data.UserInfo;
import com.vallenix.truman.logic.IUserInfoObserver;
import com.vallenix.truman.logic.UserInfoLogic;
import com.vallenix.truman.util.TimeUtils;

import java.util.List;

/**
 * 评论列表单项
 */
public class CommentItemView extends FbLinearLayout implements IUserInfoObserver {
    @ViewId(R.id.comment_name)
    private TextView nameView;

    @ViewId(R.id.comment_score)
    private RatingBar scoreBar;

    @ViewId(R.id.comment_time)
    private TextView timeView;

    @ViewId(R.id.comment_content)
    private TextView contentView;

    /**
     * Last rendered comment, kept so onUserInfoUpdated can match updates by user id; null until
     * render receives a non-null comment.
     */
    private EpisodeComment comment;

    public CommentItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.adapter_comment, this, true);
        Injector.inject(this, this);
    }

    /**
     * Fills every child view from the comment; the rating bar gets half the raw score, so a score
     * of 7 is shown as 3.5.
     */
    public void render(EpisodeComment comment) {
        // A null comment leaves every view and the stored comment unchanged.
        if (comment != null) {
            this.comment = comment;
            String name = "";
            User user = UserLogic.getInstance().getLoginUser();
            if (user != null && user.getId() == comment.getUserId()) {
                // 如果是当前登录用户自己的评论
                name = user.getNickname();
            }
            // Reached both for someone else's comment and for the user's own comment when their
            // nickname is empty.
            if (StringUtils.isEmpty(name)) {
                name = UserInfoLogic.getInstance().getUserName(comment.getUserId());
            }
            nameView.setText(name);

            // 分数减半后显示在评分条上
            scoreBar.setScore((float) (comment.getScore() / 2.0));
            timeView.setText(TimeUtils.formatTime(comment.getCreatedTime()));
            // Empty text hides the view with GONE so the row collapses; the else branch sets
            // VISIBLE again for a recycled row.
            if (StringUtils.isEmpty(comment.getComment())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(comment.getComment());
            }
        }
    }

    @Override
    public void onUserInfoUpdated(List<UserInfo> userList) {
        if (comment != null) {
            for (UserInfo user : userList) {
                // Only the first entry for the comment's author is used; a null or empty nickname
                // there keeps the name already shown.
                if (user.getId() == comment.getUserId()) {
                    String name = user.getNickname();
                    if ((name != null) && (name.length() > 0)) {
                        nameView.setText(name);
                    }

                    break;
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observing only while attached pairs each registration with the deregistration in
        // onDetachedFromWindow.
        UserInfoLogic.getInstance().registerObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UserInfoLogic.getInstance().deRegisterObserver(this);
    }
}
