/*
 * Binds AboutActivity's ten view fields to their layout ids and clears them again. The constructor
 * looks up each id in the given source view and casts it to the field's type; the description
 * string names the field for ViewFinder. unbind nulls the same fields and can be called once per
 * binding.
 */
package com.vallenix.android.setting.about;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.setting.R;
import com.vallenix.android.uni.ui.profile.ProfileItem;

import unnamed.ViewFinder;

public class AboutActivity_ViewBinding implements Unbinder {
    public AboutActivity target;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        target.textVersion = ViewFinder.findViewAs(source, R.id.text_version, "field 'textVersion'", TextView.class);
        target.versionCell = ViewFinder.findViewAs(source, R.id.cell_version, "field 'versionCell'", ProfileItem.class);
        target.inClassTestCell = ViewFinder.findViewAs(source, R.id.cell_in_class_test, "field 'inClassTestCell'", ProfileItem.class);
        target.textPhoneNumber = ViewFinder.findViewAs(source, R.id.text_phone_number, "field 'textPhoneNumber'", TextView.class);
        target.legalDeclarationLink = ViewFinder.findViewAs(source, R.id.link_legal_declaration, "field 'legalDeclarationLink'", TextView.class);
        target.userAgreementLink = ViewFinder.findViewAs(source, R.id.link_user_agreement, "field 'userAgreementLink'", TextView.class);
        target.privacyLink = ViewFinder.findViewAs(source, R.id.link_privacy, "field 'privacyLink'", TextView.class);
        target.officialWeixinView = ViewFinder.findViewAs(source,
                R.id.official_weixin,
                "field 'officialWeixinView'",
                TextView.class);
        target.officialWeiboView = ViewFinder.findViewAs(source,
                R.id.official_weibo,
                "field 'officialWeiboView'",
                TextView.class);
        target.logoImageView = ViewFinder.findViewAs(source,
                R.id.logo,
                "field 'logoImageView'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before the fields, so a second unbind sees null and throws instead of
        // running the field reset again.
        AboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.textVersion = null;
        target.versionCell = null;
        target.inClassTestCell = null;
        target.textPhoneNumber = null;
        target.legalDeclarationLink = null;
        target.userAgreementLink = null;
        target.privacyLink = null;
        target.officialWeixinView = null;
        target.officialWeiboView = null;
        target.logoImageView = null;
    }
}
