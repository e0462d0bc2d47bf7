/*
 * Inflates the bar's layout into itself and keeps its five child views. Each setter updates what a
 * view shows and also replaces that view's click listener. The caller therefore passes state and
 * handler together, and calls the setter again when the state changes. Like and favourite show
 * their state through the view's selected flag.
 */
package com.vallenix.android.moment.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.moment.R;

/**
 * The bar under an article: the comment input (a tap opens the editor), the comment count, like,
 * favourite and share.
 */
public class CommentActionsView extends LinearLayout {

    private final TextView inputView;
    private final TextView countView;
    private final View likeView;
    private final View favorView;
    private final View shareView;

    /**
     * Passes a null attribute set on, for building the bar in code.
     */
    public CommentActionsView(Context context) {
        this(context, null);
    }

    public CommentActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.moment_comment_actions_view, this, true);
        inputView = findViewById(R.id.comment_input);
        countView = findViewById(R.id.comment_count);
        likeView = findViewById(R.id.comment_action_like);
        favorView = findViewById(R.id.comment_action_favor);
        shareView = findViewById(R.id.comment_action_share);
    }

    public void setInputHint(String hint, final Runnable onInputClick) {
        inputView.setHint(hint);
        // A null callback removes the input's click listener; otherwise the Runnable is wrapped in
        // one.
        inputView.setOnClickListener(onInputClick == null ? null : v -> onInputClick.run());
    }

    /**
     * The draft the user left in the editor.
     */
    public void setInputContent(String content) {
        inputView.setText(content);
    }

    public void setCommentCount(int count, OnClickListener listener) {
        // The count is shown as plain digits, so 1200 shows as "1200". A null listener clears the
        // count's listener.
        countView.setText(String.valueOf(count));
        countView.setOnClickListener(listener);
    }

    public void setLike(boolean liked, OnClickListener listener) {
        // The view never toggles itself. After a tap, the listener has to call setLike again with
        // the new state for the icon to change.
        likeView.setSelected(liked);
        likeView.setOnClickListener(listener);
    }

    public void setFavor(boolean favored, OnClickListener listener) {
        favorView.setSelected(favored);
        favorView.setOnClickListener(listener);
    }

    /**
     * Without a listener the share button is hidden.
     */
    public void setShareListener(OnClickListener listener) {
        // The button is made GONE rather than INVISIBLE, so a hidden share button also gives up
        // its space.
        shareView.setVisibility(listener == null ? GONE : VISIBLE);
        shareView.setOnClickListener(listener);
    }
}
