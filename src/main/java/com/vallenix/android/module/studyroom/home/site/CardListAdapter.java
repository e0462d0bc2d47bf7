/*
 * Shows a list of GoodsData as RecyclerView rows. setGoodsList stores the list and refreshes,
 * onCreateViewHolder inflates one row per holder, and onBindViewHolder passes each item to
 * CardItemViewHolder.bind. bind fills name, expiry and price, adds label chips for remaining times
 * and usable rooms, and shows the note, divider and used marker only for purchased subtypes. Row
 * taps send the bound goods to an ItemClickListener, and PurchaseDialog reuses the holder on a
 * single view through the second constructor.
 */
package com.vallenix.android.module.studyroom.home.site;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.data.GoodsData;
import com.vallenix.android.ui.FbFlowLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

import unnamed.EmptyCheck;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardItemViewHolder> {
    /**
     * Null until setGoodsList is called; getItemCount then reports 0, so onBindViewHolder is never
     * reached with a null list.
     */
    private List<? extends GoodsData> goodsList;
    private ItemClickListener listener;

    public CardListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardItemViewHolder(parent, listener);
    }

    @Override
    public void onBindViewHolder(CardItemViewHolder holder, int position) {
        holder.bind(goodsList.get(position));
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    /**
     * The list is kept by reference, and notifyDataSetChanged rebinds every visible row.
     */
    public void setGoodsList(List<? extends GoodsData> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public static class CardItemViewHolder extends RecyclerView.ViewHolder {

        @BindView
        TextView title;
        @BindView
        TextView subtitle;
        @BindView
        TextView price;
        @BindView
        FbFlowLayout labelList;
        @BindView
        TextView content;
        @BindView
        View cardDividerLine;
        @BindView
        View status;

        /**
         * Replaced on each bind so a recycled holder's tap reports the item it shows now, not the
         * first item it held.
         */
        private GoodsData goods;

        public CardItemViewHolder(ViewGroup parent, ItemClickListener listener) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.studyroom_goods_item,
                    parent, false));
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(v -> onItemClick(listener, v));
        }

        private void onItemClick(ItemClickListener listener, View v) {
            // With a null listener a tap is only tracked and no callback runs.
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onClickItem(goods);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Wraps an existing view without a click handler, as PurchaseDialog does with its
         * card_wrapper.
         */
        public CardItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(GoodsData goods) {
            this.goods = goods;
            title.setText(goods.getGoodsName());
            String expireStr = goods.getExpireStr();
            // Only a null expiry hides the subtitle; an empty string still shows, as empty text.
            if (expireStr == null) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(expireStr);
            }
            price.setText("\uffe5" + goods.getPriceYuan());

            // label
            labelList.removeAllViews();
            labelList.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            boolean isPurchasedTimesCard = goods instanceof GoodsData.PurchaseTimesCard;
            if (isPurchasedTimesCard) {
                TextView l = (TextView) inflater.inflate(R.layout.studyroom_sales_label_item, labelList, false);
                // For example, a purchased times card with 3 left gets the chip 剩余3次, with colored
                // text on an orange rounded background.
                l.setText(String.format("剩余%d次", ((GoodsData.PurchaseTimesCard) goods).getLeftTimes()));
                l.setTextColor(0xFFFF6D25);
                l.setBackgroundResource(R.drawable.studyroom_rounded3_orange_bg);
                labelList.addView(l);
            }
            if (goods instanceof GoodsData.TimesCard) {
                GoodsData.TimesCard times = (GoodsData.TimesCard) goods;
                if (EmptyCheck.isNotEmpty(times.getUsableRooms())) {
                    labelList.setVisibility(View.VISIBLE);
                    // One plain chip per usable room name, added after any remaining-times chip.
                    for (String name : times.getUsableRooms()) {
                        TextView l = (TextView) inflater.inflate(R.layout.studyroom_sales_label_item, labelList, false);
                        l.setText(name);
                        labelList.addView(l);
                    }
                }
            }

            // note and divider
            boolean isPurchasedCard = goods instanceof GoodsData.PurchaseCard;
            // The note shows only for a purchased card or purchased times card whose note is
            // non-empty; for example, an unpurchased period card with a note keeps it hidden.
            if (!(isPurchasedCard || isPurchasedTimesCard) || EmptyCheck.isEmpty(goods.getNote())) {
                content.setVisibility(View.GONE);
                cardDividerLine.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                cardDividerLine.setVisibility(View.VISIBLE);
                content.setText(goods.getNote());
            }

            // status
            if (isPurchasedCard) {
                GoodsData.PurchaseCard card = (GoodsData.PurchaseCard) goods;
                status.setVisibility(card.isUsed() ? View.VISIBLE : View.GONE);
                price.setVisibility(View.GONE);
            }

            if (isPurchasedTimesCard) {
                GoodsData.PurchaseTimesCard timesCard = (GoodsData.PurchaseTimesCard) goods;
                status.setVisibility(timesCard.isUsed() ? View.VISIBLE : View.GONE);
                price.setVisibility(View.GONE);
            }
        }

        public void bindNote() {
            // Only turns the note on; with an empty note it keeps what bind set.
            if (EmptyCheck.isNotEmpty(goods.getNote())) {
                content.setVisibility(View.VISIBLE);
                cardDividerLine.setVisibility(View.VISIBLE);
                content.setText(goods.getNote());
            }
        }
    }

    public interface ItemClickListener {
        void onClickItem(GoodsData goods);
    }
}
