/*
 * Collects a star score and optional text for one episode and posts them as a comment, handing the
 * result back to the caller. onCreate reads the episode id and wires up the confirm button, the
 * score bar and the character counter. Confirming with a non-zero score either submits at once or,
 * when the text is empty, asks first through NoCommentMessageDialog. Dialog clicks come back as
 * DIALOG_BUTTON_CLICKED broadcasts, which onBroadcast routes either to submit or to a cancelled
 * finish. submit shows SubmitDialog and posts; on success it returns an EpisodeComment under
 * KEY_COMMENT with RESULT_OK.
 */
package com.vallenix.truman.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.broadcast.BroadcastConfig;
import com.vallenix.android.common.broadcast.intent.DialogButtonClickIntent;
import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseActivity;
import com.vallenix.android.uni.feature.statistics.Statistics;
import com.vallenix.android.uni.fragment.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.uni.logic.UserLogic;
import com.vallenix.android.uni.ui.RatingBar;
import com.vallenix.android.uni.ui.bar.BackAndFinishBar;
import com.vallenix.truman.api.EpisodeCommentPostApi;
import com.vallenix.truman.data.EpisodeComment;
import com.umeng.analytics.MobclickAgent;

public class EpisodeCommentActivity extends BaseActivity {

    /**
     * Extra key under which a successful submit returns the new EpisodeComment to the calling
     * activity.
     */
    public static final String KEY_COMMENT = "comment";
    /**
     * Int extra naming the episode; readIntent treats 0 or a missing value as an illegal call.
     */
    public static final String KEY_EPISODE_ID = "episode.id";

    @ViewId(R.id.title_bar)
    BackAndFinishBar titleBar;

    @ViewId(R.id.checked_right_view)
    CheckedTextView titleBarRightView;

    @ViewId(R.id.score_bar)
    RatingBar scoreBar;

    @ViewId(R.id.score_tip)
    TextView scoreTipView;

    @ViewId(R.id.comment_number)
    TextView commentNumberView;

    @ViewId(R.id.comment_input)
    EditText commentInputView;

    private int episodeId;
    /**
     * Id of the signed-in user, stamped on the EpisodeComment returned after a successful post.
     */
    private int currUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_episode_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        currUserId = UserLogic.getInstance().getUserIdNotException();
        titleBarRightView.setBackgroundResource(R.drawable.confirm);
        // The confirm button starts disabled because the score starts at 0; the score listener
        // enables it once a star is picked.
        titleBarRightView.setEnabled(false);
        titleBar.setTitle(R.string.comment_title);
        titleBar.rightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getBaseContext(), "assess_complete_evaluate");
                // A click is ignored while the score is 0, so a comment is never posted without a
                // rating. An empty text with a score asks for confirmation instead of submitting.
                if (scoreBar.getScore() != 0) {
                    if (commentInputView.getEditableText().toString().length() == 0) {
                        Statistics.getInstance().onEvent(getActivity(), "comment_edit_submit_only_star_alert");
                        mContextDelegate.showDialog(NoCommentMessageDialog.class);
                    } else {
                        submit();
                    }
                }
            }
        });
        scoreBar.setScore(0);
        // Keeps the confirm button's enabled state in step with the score: disabled at exactly 0
        // and enabled for any other value.
        scoreBar.setOnScoreChanged(new RatingBar.IRatingBarCallbacks() {
            @Override
            public void scoreChanged(float score) {
                if (score == 0) {
                    titleBarRightView.setEnabled(false);
                } else {
                    titleBarRightView.setEnabled(true);
                }
            }
        });
        commentInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int currLen = editable.toString().length();
                // Shows the current length against 140, e.g. 23 characters gives "23/140"; here
                // the count is only displayed.
                commentNumberView.setText(currLen + "/140");
            }
        });
    }

    @Override
    public void onBackPressed() {
        Statistics.getInstance().onEvent(getActivity(), "comment_edit_back");
        mContextDelegate.showDialog(NoSubmitDialog.class);
    }

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        // Subscribes this activity to dialog button clicks so that onBroadcast can react to the
        // dialogs it opened.
        return super.onCreateBroadcastConfig().addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Tracks whether one of this screen's dialogs consumed the broadcast; anything else,
        // including other actions, is passed to the base class.
        boolean broadcastHandled = false;
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            if (dialogButtonClickIntent.match(this, NoSubmitDialog.class)) {
                Statistics.getInstance().onEvent(getActivity(), "comment_edit_force_back");
                // Leaving with RESULT_CANCELED tells the caller that no comment was posted.
                setResult(RESULT_CANCELED, new Intent());
                finish();
                broadcastHandled = true;
            } else if (dialogButtonClickIntent.match(this, NoCommentMessageDialog.class)) {
                Statistics.getInstance().onEvent(getActivity(), "comment_edit_submit_only_star");
                broadcastHandled = true;
                // The user accepted posting a score without text, so the empty comment is
                // submitted as it is.
                submit();
            }
        }
        if (!broadcastHandled) {
            super.onBroadcast(intent);
        }
    }

    private void readIntent() {
        // A missing extra yields the default 0, which is handled like an explicit 0: a toast is
        // shown and the activity asks to finish.
        episodeId = getIntent().getIntExtra(KEY_EPISODE_ID, 0);
        if (episodeId == 0) {
            Toast.makeText(getActivity(), R.string.illegal_call, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // / Dialog Comment Logic ////
    public static class NoSubmitDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.comment_exit_tip);
        }
    }

    public static class NoCommentMessageDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getTitle() {
            return getString(R.string.comment_submit_no_message_tip);
        }

        @Override
        protected String getPositiveButtonLabel() {
            return getString(R.string.comment_submit_no_message_ok);
        }

        @Override
        protected String getNegativeButtonLabel() {
            return getString(R.string.comment_submit_no_message_cancel);
        }
    }

    /**
     * Progress dialog shown while the post runs; it is dismissed on failure, while on success the
     * activity finishes.
     */
    public static class SubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.submitting);
        }
    }

    /////// logic method ////////

    private void submit() {
        // The bar's score is doubled before sending, e.g. 4 stars posts 8 and 3.5 posts 7; the
        // same doubled value is later cast to int for the returned comment.
        final float score = scoreBar.getScore() * 2;
        // Captured as final so that the success callback returns exactly the text that was posted.
        final String commentStr = commentInputView.getEditableText().toString();

        mContextDelegate.showDialog(SubmitDialog.class);
        new EpisodeCommentPostApi(episodeId, commentStr, score) {
            @Override
            protected void onSuccess(Void aVoid) {
                super.onSuccess(aVoid);
                Statistics.getInstance().onEvent(getBaseContext(), "comment_edit_submit_success");
                Toast.makeText(getActivity(), R.string.submit_success, Toast.LENGTH_SHORT).show();
                // Builds the comment locally from the posted values and the current time instead
                // of fetching it again, so the caller can show it at once.
                EpisodeComment comment = new EpisodeComment();
                comment.setEpisodeId(episodeId);
                comment.setUserId(currUserId);
                comment.setScore((int) score);
                comment.setCreatedTime(System.currentTimeMillis());
                comment.setComment(commentStr);
                Intent intent = new Intent();
                intent.putExtra(KEY_COMMENT, comment);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            protected void onFailed(ApiException exception) {
                super.onFailed(exception);
                // Only the progress dialog is closed; the score and text stay in place so the user
                // can confirm again.
                mContextDelegate.dismissDialog(SubmitDialog.class);
            }
        }.call(getActivity());
    }

}
