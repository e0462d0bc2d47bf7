package com.vallenix.android.module.wallet.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One scholarship balance record: what it was, when (epoch milliseconds), its processing status,
 * the amount in cents, and whether it added to the balance or took from it.
 */
public class ScholarshipItemBean extends BaseData {

    private String title;
    private long createdTime;
    private int status;
    private int amountCent;
    private boolean addition;

    public String getTitle() {
        return title;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public int getStatus() {
        return status;
    }

    public int getAmountCent() {
        return amountCent;
    }

    public boolean isAddition() {
        return addition;
    }
}
