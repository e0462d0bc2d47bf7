/*
 * Binds WelcomeActivity's six ImageView fields to views found by id under the given root view.
 * Each lookup is required and typed as ImageView, and the description string names the field for
 * error reporting. unbind nulls every field and the stored target.
 */
package com.vallenix.android.uni.activity.portal;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.uni.R;

import unnamed.ViewFinder;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
        this.target = target;

        target.sloganView = ViewFinder.findRequiredViewAsType(source, R.id.slogan_image, "field 'sloganView'", ImageView.class);
        target.logoView = ViewFinder.findRequiredViewAsType(source, 2131298601, "field 'logoView'", ImageView.class);
        target.adLogoView = ViewFinder.findRequiredViewAsType(source, R.id.ad_logo_image, "field 'adLogoView'", ImageView.class);
        target.adLogoBgView = ViewFinder.findRequiredViewAsType(source, R.id.ad_logo_bg_image, "field 'adLogoBgView'", ImageView.class);
        target.adView = ViewFinder.findRequiredViewAsType(source, R.id.ad_image, "field 'adView'", ImageView.class);
        target.countDownView = ViewFinder.findRequiredViewAsType(source, R.id.ad_countdown_image, "field 'countDownView'", ImageView.class);
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind finds target already null and throws, so the bindings are cleared
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sloganView = null;
        target.logoView = null;
        target.adLogoView = null;
        target.adLogoBgView = null;
        target.adView = null;
        target.countDownView = null;
    }
}
