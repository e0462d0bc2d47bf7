package com.vallenix.android.business.vip.data;

/**
 * The user's membership of one course, and the paper corrections it still holds.
 */
public class UserMemberState {

    private int memberType;
    private boolean member;
    private long expireTime;
    private int paperCorrentCount;

    public int getMemberType() {
        return memberType;
    }

    /**
     * When the membership ends (milliseconds).
     */
    public long getExpireTime() {
        return expireTime;
    }

    public boolean isMember() {
        return member;
    }

    public int getPaperCorrentCount() {
        return paperCorrentCount;
    }
}
