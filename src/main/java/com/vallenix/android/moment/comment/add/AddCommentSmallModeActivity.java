/*
 * Compact comment composer laid over the previous screen, drawn under an immersive, transparent
 * status bar. Tapping the surrounding container acts like back, so the base class can hand the
 * caller the current draft. The full-screen button reopens the composer in large mode, carrying
 * the current text, images and forward choice. Whatever large mode returns is passed straight
 * through to this activity's caller, and then this activity closes.
 */
package com.vallenix.android.moment.comment.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;
import com.vallenix.android.router.annotation.Route;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import unnamed.CommentPageLauncher;
import unnamed.SystemBarUtils;

@Route("/moment/comment/add/small_mode")
public class AddCommentSmallModeActivity extends BaseAddCommentActivity {
    @BindView(R.id.container)
    public View container;
    @BindView(R.id.images)
    public RecyclerView imagesView;
    @BindView(R.id.full_screen)
    public View fullScreen;
    @BindView(R.id.content)
    public BlockEditText contentView;
    @BindView(R.id.add_forward)
    public CheckBox addForwardView;
    @BindView(R.id.choose_pic)
    public View choosePic;
    @BindView(R.id.submit)
    public View submit;

    @Override
    public int getLayoutId() {
        return R.layout.moment_add_comment_small_mode_activity;
    }

    @Override
    public void setupWindow() {
        // Lays content under the system bars and sets the status bar color to 0, which is fully
        // transparent, so the tappable container shows behind it.
        SystemBarUtils.enableImmersive(getWindow());
        SystemBarUtils.setStatusBarColor(getWindow(), 0);
        SystemBarUtils.setLightStatusBar(getWindow());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen.setOnClickListener(v -> {
            // Request code 1995 pairs this launch with onActivityResult below. The draft travels
            // as launch parameters so large mode opens with the same content, images, target and
            // forward state.
            CommentPageLauncher.openLargeMode(AddCommentSmallModeActivity.this, targetId, targetType, reqId, hint, pageId, getImages(), getContentText(), referCommentId, 1995, topicId, isAddForward());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        submit.setOnClickListener(v -> {
            submitComment();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        container.setOnClickListener(v -> {
            onBackPressed();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Large mode's answer, either a posted Comment with RESULT_OK or a back-pressed draft, is
        // copied onto this activity before it finishes, so the caller sees a single result. Null
        // data leaves this activity's own result as it was.
        if (requestCode == 1995) {
            if (data != null) {
                setResult(resultCode, data);
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getExitAnimation() {
        return 0;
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
