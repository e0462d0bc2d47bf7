/*
 * Lets the user crop a picture before a search and returns the cropped file's path to the caller.
 * The image at originImagePath is decoded off the main thread into sourceBitmap. Each showImage
 * call wraps that same bitmap with the current rotation and puts a fresh highlight (the crop
 * selection) on the view. Confirming crops the highlight, saves the result and finishes with
 * RESULT_OK and the path under "pic_path". Closing or going back recycles the bitmaps.
 */
package com.vallenix.android.module.ti.search.picClip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.module.ocr.base.ui.crop.CropImageView;
import com.vallenix.android.module.ocr.base.ui.crop.HighlightView;
import com.vallenix.android.module.ocr.base.ui.crop.ImageViewTouchBase;
import com.vallenix.android.retrofit.observer.LifecycleApiObserver;
import com.vallenix.android.router.annotation.RequestParam;

import java.io.File;

import unnamed.AlertHelper;
import unnamed.RotatedImage;
import unnamed.R;
import unnamed.CropUtils;
import unnamed.RxTasks;
import unnamed.TextUtil;
import unnamed.MainScheduler;
import unnamed.ToastHelper;

public class PicSearchClipActivity extends BaseActivity {
    @BindView
    CropImageView cropImageView;

    @BindView
    View ivCrop, ivClose, ivRotate;
    /**
     * Supplied as a request parameter; if it is empty, loadImage returns at once and the screen
     * stays blank.
     */
    @RequestParam
    private String originImagePath;

    private RotatedImage cropImage;
    private Bitmap sourceBitmap, resultBitmap;
    private HighlightView highlightView;
    /**
     * Grows by 90 on each rotate tap and is never wrapped in this class, so five taps pass 450 to
     * RotatedImage.
     */
    private int rotation = 0;
    /**
     * Created when the activity is constructed, so posted work runs on the main thread.
     */
    private final Handler handler = new Handler();
    /**
     * Blocks a second crop while one is running, for example from a quick double tap.
     */
    private boolean cropping = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews so the crop view is set up before any image arrives.
        loadImage(originImagePath);
    }

    private void loadImage(String imagePath) {
        if (TextUtil.isEmpty(imagePath)) {
            return;
        }

        // decodeImage runs through RxTasks. Results are observed on the main thread because
        // showImage touches views.
        RxTasks.run(() -> decodeImage(imagePath))
                .observeOn(MainScheduler.mainThread())
                .subscribe(new LifecycleApiObserver<Boolean>(this) {

                    @Override
                    public void onNext(Boolean loaded) {
                        // False means the decoder returned null; nothing is shown and no toast
                        // appears.
                        if (!loaded) {
                            return;
                        }
                        showImage(rotation);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached when decoding throws, not when it returns null.
                        ToastHelper.show(R.string.ti_load_img_fail);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Boolean decodeImage(String imagePath) throws Exception {
        // Written off the main thread and read later by showImage and releaseResources.
        sourceBitmap = ImageUtils.decodeBitmap(imagePath, 2048);
        return sourceBitmap != null;
    }

    private void showImage(int rotation) {
        // The previous RotatedImage is replaced without being recycled here; the source bitmap is
        // shared by every rotation.
        cropImage = new RotatedImage(sourceBitmap, rotation);
        cropImageView.setImageRotateBitmapResetBase(cropImage, true);

        // Posted so it runs after the view has taken the new bitmap. It only fits when the view is
        // still at scale 1, so it leaves a scale the view has already changed.
        handler.post(this::fitUnscaledImage);

        // Until this runs, highlightView is null and crop taps are ignored.
        highlightView = CropUtils.createHighlight(cropImageView, cropImage);
    }

    private void fitUnscaledImage() {
        if (cropImageView.getScale() == 1F) cropImageView.fitToScreen();
    }

    private void initViews() {
        cropImageView.context = this;
        cropImageView.setRecycler(new ImageViewTouchBase.Recycler() {
            @Override
            public void recycle(Bitmap b) {
                b.recycle();
                System.gc();
            }
        });

        ivCrop.setOnClickListener(this::onCropClick);
        ivClose.setOnClickListener(this::onCloseClick);
        ivRotate.setOnClickListener(this::onRotateClick);
    }

    private void onCropClick(View v) {
        cropAndReturn();
    }

    private void onCloseClick(View v) {
        // Removes the old selection before showImage adds a new one, so only one highlight is
        // active.
        cropImageView.highlightViews.clear();
        releaseResources();
        finish();
    }

    private void onRotateClick(View v) {
        cropImageView.highlightViews.clear();
        rotation += 90;
        showImage(rotation);
    }

    private void cropAndReturn() {
        if (highlightView == null) return;
        if (cropping) return;
        cropping = true;
        try {
            // Crops the region selected by the highlight from the rotated image.
            resultBitmap = CropUtils.crop(highlightView, cropImage);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException from the crop ends the screen without setting a result.
            finish();
            return;
        }

        if (resultBitmap != null) {
            // The saved file's absolute path is what the caller receives under "pic_path".
            File file = CropUtils.saveToFile(resultBitmap);

            Intent intent = new Intent();
            intent.putExtra("pic_path", file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // A null crop shows an alert and keeps the screen open, so the user can try again once
            // cropping is reset below.
            AlertHelper.showAlert(this, getString(R.string.ti_crop_error));
        }
        cropping = false;
    }

    private void releaseResources() {
        cropImageView.release();
        // The isRecycled checks avoid recycling a bitmap twice.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }

        if (cropImage != null) {
            cropImage.recycle();
        }
        System.gc();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ti_pic_search_clip_activity;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the bitmaps are released.
        super.onBackPressed();
        releaseResources();
    }
}
