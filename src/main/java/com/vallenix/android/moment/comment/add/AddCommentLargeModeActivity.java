/*
 * Full-screen variant of the comment composer. It supplies its layout and gives the base class its
 * image grid, forward checkbox, picture button and editor, all of which the shared setup in the
 * base onCreate depends on. It has no separate submit button, so posting starts from the title
 * bar's right-side action.
 */
package com.vallenix.android.moment.comment.add;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.router.annotation.Route;

@Route("/moment/comment/add/large_mode")
public class AddCommentLargeModeActivity extends BaseAddCommentActivity {
    @BindView(R.id.images)
    public RecyclerView imagesView;
    @BindView(R.id.add_forward)
    public CheckBox addForwardView;
    @BindView(R.id.choose_pic)
    public View choosePic;
    @BindView(R.id.content)
    public BlockEditText contentView;
    @BindView(R.id.title_bar)
    public TitleBar titleBar;

    @Override
    public int getLayoutId() {
        return R.layout.moment_add_comment_large_mode_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the listener's default right-click handling, then posts through the shared
        // submitComment path, which checks the input and marks the screen as submitted.
        titleBar.setListener(new TitleBar.Listener() {
            @Override
            public void onRightClick() {
                super.onRightClick();

                submitComment();
            }
        });
    }

    @Override
    public CheckBox getAddForwardView() {
        return addForwardView;
    }

    @Override
    public View getChoosePicView() {
        return choosePic;
    }

    @Override
    public BlockEditText getContentView() {
        return contentView;
    }

    @Override
    public RecyclerView getImagesView() {
        return imagesView;
    }
}
