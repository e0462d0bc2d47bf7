/*
 * Serializable data holders for a lecture coupon recommendation. The top-level record carries a
 * description, a request id, a log URL and a list of coupon templates. Nested beans describe each
 * template, its details and a receive result. Each nested class is static, extends BaseData and is
 * Serializable, so the whole graph can be serialized without an enclosing instance. The classes
 * hold data only: every accessor reads or writes one field with no checks or conversion.
 */
package com.vallenix.android.ke.detail.coupon;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or renaming a field changes it, and instances serialized before the change then fail to
 * deserialize. Each reference field stays null until its setter is called.
 */
public class LectureRecCoupons extends BaseData implements Serializable {

    private String recDesc;
    private String requestId;
    private String logUrl;
    /**
     * This uses the fully qualified type while the accessors use the imported List; both name
     * java.util.List. Every element type must stay Serializable, or serializing this object fails
     * once the list holds elements.
     */
    private java.util.List<CouponTemplatesBean> couponTemplates;

    public String getRecDesc() {
        return recDesc;
    }

    public void setRecDesc(String recDesc) {
        this.recDesc = recDesc;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public void setLogUrl(String logUrl) {
        this.logUrl = logUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this object; it is null if never set.
     */
    public List<CouponTemplatesBean> getCouponTemplates() {
        return couponTemplates;
    }

    /**
     * Stores the caller's list as given, so later changes the caller makes to it show through
     * getCouponTemplates.
     */
    public void setCouponTemplates(List<CouponTemplatesBean> couponTemplates) {
        this.couponTemplates = couponTemplates;
    }

    /**
     * Carries only a coupon id, stored as a String, while CouponTemplatesBean.id is an int, so
     * comparing the two needs an explicit conversion.
     */
    public static final class Receive extends BaseData implements Serializable{
        private String couponId;

        public String getCouponId() {
            return couponId;
        }

        public void setCouponId(String couponId) {
            this.couponId = couponId;
        }
    }

    /**
     * One coupon template. Primitive fields read 0 or false when never set, so an unset
     * perUserLimit, totalLimit or remainingCount can't be told apart from an explicit 0.
     */
    public static class CouponTemplatesBean extends BaseData implements Serializable {

        private int id;
        private String title;
        private String subTitle;
        /**
         * The time fields are plain long values with no unit or time base fixed here, so
         * startValidTime, endValidTime and validTimeMils must be kept consistent with whatever
         * produces them.
         */
        private long startValidTime;
        private long endValidTime;
        private String usageDesc;
        private int perUserLimit;
        private int totalLimit;
        /**
         * validTimeType and type are free strings; nothing in this class ties type to which
         * DetailsBean slot is filled.
         */
        private String validTimeType;
        private long validTimeMils;
        private int activityId;
        private String type;
        private DetailsBean details;
        private int remainingCount;
        /**
         * hasReceive and canReceive are independent flags; nothing here keeps them consistent with
         * each other or with remainingCount.
         */
        private boolean hasReceive;
        private boolean canReceive;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public long getStartValidTime() {
            return startValidTime;
        }

        public void setStartValidTime(long startValidTime) {
            this.startValidTime = startValidTime;
        }

        public long getEndValidTime() {
            return endValidTime;
        }

        public void setEndValidTime(long endValidTime) {
            this.endValidTime = endValidTime;
        }

        public String getUsageDesc() {
            return usageDesc;
        }

        public void setUsageDesc(String usageDesc) {
            this.usageDesc = usageDesc;
        }

        public int getPerUserLimit() {
            return perUserLimit;
        }

        public void setPerUserLimit(int perUserLimit) {
            this.perUserLimit = perUserLimit;
        }

        public int getTotalLimit() {
            return totalLimit;
        }

        public void setTotalLimit(int totalLimit) {
            this.totalLimit = totalLimit;
        }

        public String getValidTimeType() {
            return validTimeType;
        }

        public void setValidTimeType(String validTimeType) {
            this.validTimeType = validTimeType;
        }

        public long getValidTimeMils() {
            return validTimeMils;
        }

        public void setValidTimeMils(long validTimeMils) {
            this.validTimeMils = validTimeMils;
        }

        public int getActivityId() {
            return activityId;
        }

        public void setActivityId(int activityId) {
            this.activityId = activityId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public DetailsBean getDetails() {
            return details;
        }

        public void setDetails(DetailsBean details) {
            this.details = details;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public void setRemainingCount(int remainingCount) {
            this.remainingCount = remainingCount;
        }

        public boolean isHasReceive() {
            return hasReceive;
        }

        public void setHasReceive(boolean hasReceive) {
            this.hasReceive = hasReceive;
        }

        public boolean isCanReceive() {
            return canReceive;
        }

        public void setCanReceive(boolean canReceive) {
            this.canReceive = canReceive;
        }

    }

    /**
     * Holds three detail slots of the same CouponTemplateDetailBean type, each set separately. Any
     * of them may be null, so readers must null-check the slot they use.
     */
    public static class DetailsBean extends BaseData implements Serializable {

        private CouponTemplateDetailBean cashCouponTemplateDetail;
        private CouponTemplateDetailBean discountCouponTemplateDetail;
        private CouponTemplateDetailBean priceBreakCouponTemplateDetail;

        public CouponTemplateDetailBean getCashCouponTemplateDetail() {
            return cashCouponTemplateDetail;
        }

        public void setCashCouponTemplateDetail(CouponTemplateDetailBean cashCouponTemplateDetail) {
            this.cashCouponTemplateDetail = cashCouponTemplateDetail;
        }

        public CouponTemplateDetailBean getDiscountCouponTemplateDetail() {
            return discountCouponTemplateDetail;
        }

        public void setDiscountCouponTemplateDetail(CouponTemplateDetailBean discountCouponTemplateDetail) {
            this.discountCouponTemplateDetail = discountCouponTemplateDetail;
        }

        public CouponTemplateDetailBean getPriceBreakCouponTemplateDetail() {
            return priceBreakCouponTemplateDetail;
        }

        public void setPriceBreakCouponTemplateDetail(CouponTemplateDetailBean priceBreakCouponTemplateDetail) {
            this.priceBreakCouponTemplateDetail = priceBreakCouponTemplateDetail;
        }
    }

    /**
     * Mixes double fields (discount, amount) with int fee fields, so arithmetic across them in
     * callers needs a cast and can lose the fraction.
     */
    public static class CouponTemplateDetailBean extends BaseData implements Serializable {
        private double discount;
        private double amount;
        private int maxDiscountFee;
        private int minContentFee;

        public double getDiscount() {
            return discount;
        }

        public void setDiscount(double discount) {
            this.discount = discount;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getMaxDiscountFee() {
            return maxDiscountFee;
        }

        public void setMaxDiscountFee(int maxDiscountFee) {
            this.maxDiscountFee = maxDiscountFee;
        }

        public int getMinContentFee() {
            return minContentFee;
        }

        public void setMinContentFee(int minContentFee) {
            this.minContentFee = minContentFee;
        }
    }
}
