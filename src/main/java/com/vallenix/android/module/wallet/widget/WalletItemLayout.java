/*
 * A horizontal, vertically centred row that inflates its four text views into itself. Its setters
 * write straight into those views. A label hidden with setLabelVisible(false) is GONE, so it also
 * gives up its space in the row.
 */
package com.vallenix.android.module.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.module.wallet.R;

/**
 * One row of the wallet: a title, an optional label (a reminder), a count and its unit.
 */
public class WalletItemLayout extends LinearLayout {

    private final TextView titleView;
    private final TextView labelView;
    private final TextView countView;
    private final TextView unitView;

    public WalletItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // This converts 16 dp to pixels: a density of 2.0 gives 32 px, and 2.75 gives 44 px
        // because the cast truncates.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        // With attachToRoot set to true, the layout's children become children of this row. The
        // findViewById calls below must run after this inflate, or they would find nothing and
        // return null.
        LayoutInflater.from(context).inflate(R.layout.wallet_item_layout, this, true);
        titleView = findViewById(R.id.wallet_item_title);
        labelView = findViewById(R.id.wallet_item_label);
        countView = findViewById(R.id.wallet_item_count);
        unitView = findViewById(R.id.wallet_item_unit);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCount(String count) {
        countView.setText(count);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabelVisible(boolean visible) {
        labelView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
