/*
 * Finds the share screen's title bar, editor, preview container and @/topic row by id and stores
 * them in the activity. It also hooks the @ and topic buttons to onAtClick and onLabelClick
 * through DebouncedClickListener. The button views are kept so unbind can detach their listeners.
 * unbind dereferences and then nulls these fields, so it must run at most once.
 */
package com.vallenix.android.moment.article.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.moment.R;
import com.vallenix.android.moment.blockeditor.BlockEditText;

import unnamed.BindingUtils;
import unnamed.DebouncedClickListener;

public class BaseSpecialShareActivity_ViewBinding implements Unbinder {

    public BaseSpecialShareActivity target;

    /**
     * Kept only so unbind can clear its listener; the activity has no field for it.
     */
    public View atButton;

    public View labelButton;

    @UiThread
    public BaseSpecialShareActivity_ViewBinding(BaseSpecialShareActivity target, View source) {
        this.target = target;

        target.titleBar = BindingUtils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.content = BindingUtils.findRequiredViewAsType(source, R.id.content, "field 'content'", BlockEditText.class);
        target.specialContentContainer = BindingUtils.findRequiredViewAsType(source, R.id.special_content_container, "field 'specialContentContainer'", ViewGroup.class);
        target.atAndLabel = BindingUtils.findRequiredViewAsType(source, R.id.at_and_label, "field 'atAndLabel'", ViewGroup.class);

        View view;
        view = BindingUtils.findRequiredView(source, R.id.at, "method 'onAtClick'");
        atButton = view;
        // The listener calls the constructor parameter target, not this.target, so it would still
        // reach the activity after unbind nulls the field. That is why unbind also removes the
        // listener.
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAtClick();
            }
        });
        view = BindingUtils.findRequiredView(source, R.id.label, "method 'onLabelClick'");
        labelButton = view;
        view.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onLabelClick();
            }
        });
    }

    @Override
    public void unbind() {
        target = null;

        // Detaching both listeners ends the button views' hold on the activity.
        atButton.setOnClickListener(null);
        atButton = null;
        labelButton.setOnClickListener(null);
        labelButton = null;
    }

}
