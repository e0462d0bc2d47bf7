/*
 * Connects the crop activity's fields to views in the inflated layout by id and clears them again.
 * The constructor must run before the activity uses its views. unbind nulls the target and every
 * bound field, and a second unbind throws.
 */
package com.vallenix.android.module.ti.search.picClip;

import android.view.View;

import butterknife.Unbinder;

import com.vallenix.android.module.ocr.base.ui.crop.CropImageView;

import unnamed.R;
import unnamed.ViewFinder;

public class PicSearchClipActivity_ViewBinding implements Unbinder {
    private PicSearchClipActivity target;

    public PicSearchClipActivity_ViewBinding(PicSearchClipActivity target, View source) {
        this.target = target;

        // The three buttons are bound as plain View, which only needs click listeners.
        target.ivCrop = ViewFinder.findRequiredView(source, R.id.iv_crop, "field 'ivCrop'");
        target.ivClose = ViewFinder.findRequiredView(source, R.id.iv_close, "field 'ivClose'");
        target.ivRotate = ViewFinder.findRequiredView(source, R.id.iv_rotate, "field 'ivRotate'");
        // Typed lookup, because the activity calls crop-specific methods on this view.
        target.cropImageView = ViewFinder.findRequiredViewAsType(source, R.id.crop_view, "field 'cropImageView'", CropImageView.class);
    }

    @Override
    public void unbind() {
        PicSearchClipActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivCrop = null;
        target.ivClose = null;
        target.ivRotate = null;
        target.cropImageView = null;
    }
}
