/*
 * Connects CardListAdapter.CardItemViewHolder's @BindView fields to views in a goods item. The $
 * in the class name matches the nested class's binary name, which is how ButterKnife.bind finds it
 * from the holder's class. Both holder constructors bind through this class, so PurchaseDialog's
 * card_wrapper view is looked up with the same seven ids as a list row.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.ui.FbFlowLayout;

import unnamed.ViewFinder;

public class CardListAdapter$CardItemViewHolder_ViewBinding implements Unbinder {
    private CardListAdapter.CardItemViewHolder target;

    public CardListAdapter$CardItemViewHolder_ViewBinding(CardListAdapter.CardItemViewHolder target, View source) {
        this.target = target;

        // Each lookup passes the field name as a label with the id. title, subtitle, price and
        // content are cast to TextView and labelList to FbFlowLayout, while the divider and status
        // stay plain View.
        target.title = ViewFinder.findViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = ViewFinder.findViewAsType(source, R.id.sub_title, "field 'subtitle'", TextView.class);
        target.price = ViewFinder.findViewAsType(source, R.id.price, "field 'price'", TextView.class);
        target.labelList = ViewFinder.findViewAsType(source, R.id.label_list, "field 'labelList'", FbFlowLayout.class);
        target.content = ViewFinder.findViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.cardDividerLine = ViewFinder.findView(source, R.id.card_divider_line, "field 'cardDividerLine'");
        target.status = ViewFinder.findView(source, R.id.status, "field 'status'");
    }

    @Override
    public void unbind() {
        CardListAdapter.CardItemViewHolder target = this.target;
        if (target == null) {
            return;
        }
        // Nulling the target first lets a repeated unbind return early.
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.price = null;
        target.labelList = null;
        target.content = null;
        target.cardDividerLine = null;
        target.status = null;
    }
}
