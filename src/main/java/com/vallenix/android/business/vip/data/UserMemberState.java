package com.vallenix.android.business.vip.data;

/**
 * The user's membership of one course, and the paper corrections it still holds.
 */
public class UserMemberState {

    private boolean member;
    private int paperCorrentCount;

    public boolean isMember() {
        return member;
    }

    public int getPaperCorrentCount() {
        return paperCorrentCount;
    }
}
