/*
 * Shared logic for composing a comment; subclasses supply only a layout and four views. In
 * onCreate, route parameters fill the image grid, editor and forward checkbox. The image picker
 * round-trips through request code 1901 and rebuilds the grid. submitComment checks the input and
 * hands it to AddCommentViewModel, whose result observer closes the screen with the new Comment on
 * success. Leaving without submitting returns the draft under result code 10001.
 */
package com.vallenix.android.moment.comment.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.moment.comment.data.Comment;
import com.vallenix.android.pickimage.Image;
import com.vallenix.android.router.annotation.RequestParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

import unnamed.AddCommentViewModel;
import unnamed.CollectionHelper;
import unnamed.CommentImageAdapter;
import unnamed.GridSpaceItemDecoration;
import unnamed.PageRequest;
import unnamed.PageRouter;
import unnamed.ToastHelper;

public abstract class BaseAddCommentActivity extends BaseActivity {
    @RequestParam
    public long targetId;
    @RequestParam
    public int targetType;
    @RequestParam
    public long referCommentId = -1;
    @RequestParam
    public long reqId;
    @RequestParam
    public String hint;
    @RequestParam
    public String pageId;
    @RequestParam
    public String content;
    @RequestParam
    public ArrayList<Image> images;
    @RequestParam
    public int topicId;
    /**
     * Sets the checkbox once in onCreate. After that, isAddForward reads the checkbox, not this
     * field.
     */
    @RequestParam
    public boolean addForward = true;

    public CommentImageAdapter imageAdapter;
    public AddCommentViewModel commentPoster;
    /**
     * Set after a submission is dispatched and never cleared here. While it is true, onBackPressed
     * leaves the activity result alone.
     */
    public boolean submitted;

    public boolean isAddForward() {
        return getAddForwardView().isChecked();
    }

    public @NonNull abstract CheckBox getAddForwardView();

    public @NonNull abstract View getChoosePicView();

    public @NonNull abstract BlockEditText getContentView();

    public @NonNull abstract RecyclerView getImagesView();

    public final void fillInput(String hint, String content) {
        if (!TextUtils.isEmpty(hint)) {
            getContentView().setHint(hint);
        }
        if (!TextUtils.isEmpty(content)) {
            getContentView().setText(content);
        }
        getContentView().requestFocus();
    }

    public final void showImages(@Nullable ArrayList<Image> images) {
        if (images == null) {
            images = new ArrayList<>();
        }
        final ArrayList<Image> finalImages = images;

        RecyclerView imagesView = getImagesView();
        // The same span count goes to both the layout manager and the spacing decoration so that
        // their columns line up.
        int spanCount = 3;
        imagesView.setLayoutManager(new GridLayoutManager(this, spanCount, RecyclerView.VERTICAL, false));
        // showImages runs again after each picker result, so older grid spacers are removed first
        // to keep gaps from stacking. The loop walks backwards so that a removal never shifts an
        // index that is still to be checked.
        for (int i = imagesView.getItemDecorationCount() - 1; i >= 0; i--) {
            if (imagesView.getItemDecorationAt(i) instanceof GridSpaceItemDecoration) {
                imagesView.removeItemDecorationAt(i);
            }
        }
        imagesView.addItemDecoration(new GridSpaceItemDecoration(spanCount, 6, 6));
        imagesView.setAdapter(imageAdapter = new CommentImageAdapter(finalImages));

        getChoosePicView().setOnClickListener(v -> {
            PageRequest.Builder builder = new PageRequest.Builder();
            builder.path("/moment/images/pick");
            // The picker receives the list currently shown, with a cap of three images, and
            // answers through request code 1901.
            builder.param("images", finalImages);
            builder.param("maxImagesCount", 3);
            builder.requestCode(1901);
            PageRequest request = builder.build();
            PageRouter.getInstance().open(this, request);

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1901) {
            //图片选择
            if (data != null) {
                // If the picker was cancelled and data is null, the grid stays as it is. Otherwise
                // the returned list replaces it, or an empty list does if the extra is absent.
                showImages((ArrayList<Image>) data.getSerializableExtra(Image.class.getName()));
            }

        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The draft result is set only when nothing was submitted. Small mode forwards these same
        // extras to its own caller.
        if (!submitted) {
            String content = getContentView().getText().toString();
            ArrayList<Image> images = imageAdapter.getImages();

            Intent intent = new Intent();
            intent.putExtra(Image.class.getName(), images);
            intent.putExtra("content", content);
            intent.putExtra("addForward", isAddForward());
            setResult(10001, intent);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showImages(images);
        fillInput(hint, content);
        getAddForwardView().setChecked(addForward);

        commentPoster = new AddCommentViewModel(pageId);
        // State 1 notifies listeners, returns the Comment under its class name with RESULT_OK when
        // one is present, and closes the screen. State 2 only shows a toast and keeps the screen
        // open. Other states are ignored.
        commentPoster.getCommentResult(true).observe(this, result -> {
            switch (result.getState()) {
                case 1:
                    CommentNotifier.notifyCommentAdded();

                    Comment comment = (Comment) result.getData();
                    if (comment != null) {
                        Intent intent = new Intent();
                        intent.putExtra(Comment.class.getName(), comment);
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                    break;
                case 2:
                    ToastHelper.show("评论失败");
                    break;
            }
        });
        // Each progress message from the view model is shown through the activity's dialog
        // manager.
        commentPoster.getProgressMessage().observe(this, messageString -> getDialogManager().showProgress(this, messageString));
    }

    public void submitComment() {
        BlockEditText contentView = getContentView();
        ArrayList<Image> images = imageAdapter.getImages();
        // Text made only of whitespace counts as empty. For example, "  " trims to "", so
        // onlyImage is true, and with no images the toast fires and nothing is sent.
        boolean onlyImage = TextUtils.isEmpty(contentView.getText()) || TextUtils.isEmpty(contentView.getText().toString().trim());
        if (onlyImage && CollectionHelper.isEmpty(images)) {
            ToastHelper.show("帖子不能为空");
            return;
        }

        // Image-only comments post a fixed placeholder text; otherwise the untrimmed editor text
        // is sent.
        String postContent = onlyImage ? "图片评论" : contentView.getText().toString();

        commentPoster.addComment(postContent, images, targetId,
                targetType, referCommentId, reqId, topicId, isAddForward());

        submitted = true;
    }

    public String getContentText() {
        return getContentView().getText().toString();
    }

    /**
     * Never returns null, so small mode's full-screen launch can pass the list on directly.
     */
    public ArrayList<Image> getImages() {
        ArrayList<Image> images = imageAdapter.getImages();
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }
}
