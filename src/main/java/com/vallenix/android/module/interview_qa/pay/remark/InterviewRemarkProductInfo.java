/*
 * A Product subtype for the remark pay grid that carries a recommendation flag, recommendation
 * text and a mutable selection flag, which the adapter toggles. Under SelectableItem equality, two
 * items match only when both are this type and their product ids compare equal with ==. Every item
 * reports itself as enabled and not exclusive.
 */
package com.vallenix.android.module.interview_qa.pay.remark;

import com.vallenix.android.business.salecenter.data.Product;

import unnamed.SelectableItem;

public class InterviewRemarkProductInfo extends Product implements SelectableItem {
    //是否推荐
    public boolean recommend;
    // 推荐文案
    public String recommendDesc;
    // 是否被选中
    public boolean selected;

    @Override
    public boolean equals(SelectableItem other) {
        if (other instanceof InterviewRemarkProductInfo) {
            // Any other SelectableItem implementation compares unequal, even when it has the same
            // id.
            return this.getProductId() == ((InterviewRemarkProductInfo) other).getProductId();
        }

        return false;
    }

    public String getRecommendDesc() {
        return recommendDesc;
    }

    public boolean isRecommend() {
        return recommend;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return true;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }
}
