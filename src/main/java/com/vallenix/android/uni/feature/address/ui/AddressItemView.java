/*
 * A row view that inflates address_item into itself, binds its children through @ViewId, and
 * renders one Address as name, phone and full address with an action icon. The icon depends on the
 * mode given to render: an edit icon in mode 1, otherwise a checked box only for a selected
 * address.
 */
package com.vallenix.android.uni.feature.address.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.address.data.Address;

public class AddressItemView extends FbLinearLayout {

    @ViewId(R.id.address_name)
    TextView nameView;
    @ViewId(R.id.address_phone)
    TextView phoneView;
    @ViewId(R.id.address_detail)
    TextView addressView;
    @ViewId(R.id.address_action_icon)
    ImageView actionImageView;

    public AddressItemView(Context context) {
        super(context);

    }

    public AddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public AddressItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.address_item, this, true);
        // Injection has to follow inflation, since the @ViewId fields are looked up among children
        // that exist only after inflate.
        Injector.inject(this, this);
    }

    //mode 0 normal, 1 address management
    public void render(Address address, int mode) {
        nameView.setText(address.getName());
        phoneView.setText(address.getPhone());
        addressView.setText(genAddress(address));

        // Any mode other than 1 takes the selection branch, so e.g. mode 2 behaves like mode 0.
        if (1 == mode) {
            actionImageView.setVisibility(VISIBLE);
            actionImageView.setImageResource(R.drawable.edit);
        } else {
            if (address.isSelected()) {
                actionImageView.setVisibility(VISIBLE);
                actionImageView.setImageResource(R.drawable.checkbox_checked);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
                actionImageView.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * For the default address, puts the 4-character tag before the full address and colors only
     * that tag, characters 0 to 3; other addresses are returned as plain text.
     */
    private CharSequence genAddress(Address address) {
        CharSequence dst;
        if (address.isDefaultAddress()) {
            String tag = "[默认]";
            SpannableStringBuilder builder = new SpannableStringBuilder(tag + address.getFullyAddress());
            // With SPAN_EXCLUSIVE_INCLUSIVE the span would also cover text inserted right after
            // the tag; the builder isn't edited afterwards, so only the tag is colored.
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                    0, tag.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dst = builder;
        } else {
            dst = address.getFullyAddress();
        }

        return dst;
    }
}
