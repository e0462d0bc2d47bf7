package com.vallenix.android.moment.comment.add;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vallenix.android.common.FbApplication;

/**
 * Tells the app's screens (by a local broadcast) that the user added a comment.
 */
public final class CommentNotifier {

    public static final String ACTION_COMMENT_ADDED = "moment.comment.added";

    private CommentNotifier() {
    }

    public static void notifyCommentAdded() {
        LocalBroadcastManager.getInstance(FbApplication.getInstance())
                .sendBroadcast(new Intent(ACTION_COMMENT_ADDED));
    }
}
