/*
 * Holds one article column's fields behind getters and is Serializable. Setting the interest flag
 * also records or drops this column's id in ColumnInterests, so the flag and that shared record
 * change together.
 */
package com.vallenix.android.moment.article.model;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

import unnamed.ColumnInterests;

 // 文章专栏
public class Column extends BaseData implements Serializable {
    public int id;
    public String icon;
    public String name;
    public int articleNum;
    public int interestNum;
    public boolean interest;
    public long score;
    /**
     * Marked transient, so Java serialization skips it. It only records this column's row in the
     * current adapter and reads 0 after deserialization.
     */
    public transient int localPositionInAdapter;

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getArticleNum() {
        return articleNum;
    }

    public int getInterestNum() {
        return interestNum;
    }

    public int getLocalPositionInAdapter() {
        return localPositionInAdapter;
    }

    public void setLocalPositionInAdapter(int localPositionInAdapter) {
        this.localPositionInAdapter = localPositionInAdapter;
    }

    public long getScore() {
        return score;
    }

    public boolean isInterest() {
        return interest;
    }

    /**
     * True adds id to ColumnInterests and false removes it, so id must be filled in before this is
     * called. setInterestNum below does not touch ColumnInterests.
     */
    public void setInterest(boolean interest) {
        this.interest = interest;
        if (interest) {
            ColumnInterests.add(id);
        } else {
            ColumnInterests.remove(id);
        }
    }

    public void setInterestNum(int interestNum) {
        this.interestNum = interestNum;
    }
}
