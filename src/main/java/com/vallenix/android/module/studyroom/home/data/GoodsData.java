package com.vallenix.android.module.studyroom.home.data;

import com.vallenix.android.business.salecenter.data.Product;

import java.math.BigDecimal;
import java.util.List;

/**
 * A study-room card on sale (duration, times or period card) or one the user bought. The price is
 * in fen; contentBody is the product the pay page takes.
 */
public abstract class GoodsData {

    private String goodsName;
    private String expireStr;
    private long price;
    private String note;
    private String placeName;
    private Product contentBody;

    public String getGoodsName() {
        return goodsName;
    }

    public String getExpireStr() {
        return expireStr;
    }

    /**
     * The price in yuan without trailing zeros: 1250 fen is "12.5".
     */
    public String getPriceYuan() {
        return BigDecimal.valueOf(price).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    public String getNote() {
        return note;
    }

    public String getPlaceName() {
        return placeName;
    }

    public Product getContentBody() {
        return contentBody;
    }

    /**
     * Study time by the hour.
     */
    public static class DurationCard extends GoodsData {
    }

    /**
     * Unlimited study within a period.
     */
    public static class PeriodCard extends GoodsData {
    }

    /**
     * A number of visits, valid in the rooms named.
     */
    public static class TimesCard extends GoodsData {

        private List<String> usableRooms;

        public List<String> getUsableRooms() {
            return usableRooms;
        }
    }

    /**
     * A card the user bought.
     */
    public static class PurchaseCard extends GoodsData {

        private boolean used;

        public boolean isUsed() {
            return used;
        }
    }

    /**
     * A times card the user bought, with the visits left.
     */
    public static class PurchaseTimesCard extends TimesCard {

        private int leftTimes;
        private boolean used;

        public int getLeftTimes() {
            return leftTimes;
        }

        public boolean isUsed() {
            return used;
        }
    }
}
