/*
 * Connects CreatePostActivity's view fields and click handlers to the inflated layout, and undoes
 * this in unbind. The constructor looks up five views by id and assigns them to the activity's
 * fields. It wires the at and label buttons to onAtClick and onLabelClick through
 * DebouncingClickListener, and keeps both buttons so unbind can detach them.
 */
package com.vallenix.android.moment.post.create;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.videoplayer.FbVideoPlayerView;

import unnamed.DebouncingClickListener;
import unnamed.ViewBindUtils;

public class CreatePostActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by the first unbind; a second unbind finds it null and throws.
     */
    public CreatePostActivity target;
    public View labelView;
    public View atView;

    @UiThread
    public CreatePostActivity_ViewBinding(final CreatePostActivity createPostActivity, View view) {
        this.target = createPostActivity;
        createPostActivity.scrollView = ViewBindUtils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        createPostActivity.imagesView = ViewBindUtils.findRequiredViewAsType(view, R.id.images, "field 'imagesView'", RecyclerView.class);
        createPostActivity.vodPlayer = ViewBindUtils.findRequiredViewAsType(view, R.id.vod_player, "field 'vodPlayer'", FbVideoPlayerView.class);
        createPostActivity.titleBar = ViewBindUtils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        createPostActivity.content = ViewBindUtils.findRequiredViewAsType(view, R.id.content, "field 'content'", BlockEditText.class);
        View atButton = ViewBindUtils.findRequiredView(view, R.id.at, "method 'onAtClick'");
        this.atView = atButton;
        // Clicks go through DebouncingClickListener, which forwards them to doClick and from there
        // to the activity's handler.
        atButton.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                createPostActivity.onAtClick();
            }
        });
        View labelButton = ViewBindUtils.findRequiredView(view, R.id.label, "method 'onLabelClick'");
        this.labelView = labelButton;
        labelButton.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                createPostActivity.onLabelClick();
            }
        });
    }

    @Override
    public void unbind() {
        CreatePostActivity createPostActivity = this.target;
        // Nulls the view fields and removes both click listeners, so they no longer point to the
        // activity.
        if (createPostActivity != null) {
            this.target = null;
            createPostActivity.scrollView = null;
            createPostActivity.imagesView = null;
            createPostActivity.vodPlayer = null;
            createPostActivity.titleBar = null;
            createPostActivity.content = null;
            this.atView.setOnClickListener(null);
            this.atView = null;
            this.labelView.setOnClickListener(null);
            this.labelView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
