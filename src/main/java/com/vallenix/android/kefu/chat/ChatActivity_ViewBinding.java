/*
 * Binds ChatActivity's four view fields: each one is looked up by id in the given root view with
 * its expected class, and its field name is passed along as a string.
 */
package com.vallenix.android.kefu.chat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.kefu.R;

import unnamed.ViewFinder;

public class ChatActivity_ViewBinding implements Unbinder {
    public ChatActivity target;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.messageRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.messages, "field 'messageRecyclerView'", RecyclerView.class);
        target.inputView = ViewFinder.findRequiredViewAsType(source, R.id.input_bar, "field 'inputView'", InputView.class);
        target.queueNumView = ViewFinder.findRequiredViewAsType(source, R.id.queue_num, "field 'queueNumView'", TextView.class);
        target.titleBar = ViewFinder.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    public void unbind() {
        // Only the reference to the activity is cleared, and the activity's view fields keep the
        // views they were given.
        this.target = null;
    }

}
