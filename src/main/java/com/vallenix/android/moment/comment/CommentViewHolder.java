/*
 * Inflates one comment row; bind fills it from a Comment and wires every tappable view to the
 * CommentListener. Every callback gets the same comment and position. Whether delete or follow is
 * shown depends on whether the sender's user id equals the session's user id. bind replaces every
 * listener on each call, so a recycled holder keeps no callbacks of the comment it showed before.
 * The position given to callbacks is the one passed to bind.
 */
package com.vallenix.android.moment.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.comment.data.Comment;

import unnamed.UserSession;

/**
 * A comment row: its author, text, likes and replies. The user's own comment can be deleted,
 * another's author followed; every tap goes to the listener with the comment and its position.
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {

    /**
     * The holder only reports taps; it changes nothing in the comment itself, so every state
     * change is up to the listener.
     */
    public interface CommentListener {
        void onReply(Comment comment, int position);

        void onLikeAlternate(Comment comment, int position);

        void onViewDetail(Comment comment, int position);

        void onLike(Comment comment, int position);

        void onFollow(Comment comment, int position);

        void onDelete(Comment comment, int position);

        void onUserClick(Comment comment, int position);
    }

    private final TextView userView;
    private final TextView contentView;
    private final TextView likeView;
    private final TextView likeCountView;
    private final View replyView;
    private final View deleteView;
    private final View followView;
    private final TextView repliesView;

    public CommentViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself. parent is passed
        // only so the layout's parameters are read against it.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_comment_item, parent, false));
        userView = itemView.findViewById(R.id.comment_user);
        contentView = itemView.findViewById(R.id.comment_content);
        likeView = itemView.findViewById(R.id.comment_like);
        likeCountView = itemView.findViewById(R.id.comment_like_count);
        replyView = itemView.findViewById(R.id.comment_reply);
        deleteView = itemView.findViewById(R.id.comment_delete);
        followView = itemView.findViewById(R.id.comment_follow);
        repliesView = itemView.findViewById(R.id.comment_replies);
    }

    public void bind(final Comment comment, final int position, boolean highlighted, final CommentListener listener) {
        // Set on every bind, so a recycled row drops a highlight it had before.
        itemView.setSelected(highlighted);
        // A missing sender gives an empty name. With a refer user, the text reads sender, the
        // reply word, then that user, e.g. "A 回复 B". With no sender but a refer user it becomes "
        // 回复 B".
        String name = comment.getSenderUser() == null ? "" : comment.getSenderUser().getDisplayName();
        if (comment.getReferUser() != null) {
            name = name + " 回复 " + comment.getReferUser().getDisplayName();
        }
        userView.setText(name);
        contentView.setText(comment.getComment());
        likeView.setSelected(comment.isLike());
        likeCountView.setText(String.valueOf(comment.getLikeNum()));
        // A missing sender counts as not own, so that row shows follow and hides delete.
        boolean own = comment.getSenderUser() != null
                && comment.getSenderUser().getUserId() == UserSession.getInstance().getUserId();
        deleteView.setVisibility(own ? View.VISIBLE : View.GONE);
        followView.setVisibility(own ? View.GONE : View.VISIBLE);
        // A count of zero or less hides the replies link. A count of 3 passes 3 as the format
        // argument of the string resource.
        if (comment.getChildCommentNum() > 0) {
            repliesView.setVisibility(View.VISIBLE);
            repliesView.setText(itemView.getContext().getString(R.string.moment_comment_replies,
                    comment.getChildCommentNum()));
        } else {
            repliesView.setVisibility(View.GONE);
        }
        userView.setOnClickListener(v -> listener.onUserClick(comment, position));
        // Tapping the text and tapping the reply button both lead to onReply.
        contentView.setOnClickListener(v -> listener.onReply(comment, position));
        replyView.setOnClickListener(v -> listener.onReply(comment, position));
        likeView.setOnClickListener(v -> listener.onLike(comment, position));
        // The like count has its own callback, separate from onLike on the like icon.
        likeCountView.setOnClickListener(v -> listener.onLikeAlternate(comment, position));
        deleteView.setOnClickListener(v -> listener.onDelete(comment, position));
        followView.setOnClickListener(v -> listener.onFollow(comment, position));
        repliesView.setOnClickListener(v -> listener.onViewDetail(comment, position));
    }
}
