/*
 * The wallet summary is split into three nested entries, one for the balance, one for the points
 * and one for the redeem codes, each read by its own getter. No class here has setters or assigns
 * its fields, so the values must be filled in from outside.
 */
package com.vallenix.android.module.wallet.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The wallet's summary from the server: the scholarship balance (in cents), the points, and the
 * redeem codes held with their reminder.
 */
public class UserWalletBean extends BaseData {

    /**
     * Each entry stays null until assigned, so a caller must handle a missing balance, points or
     * redeem-code entry.
     */
    private BalanceEntry balanceEntry;
    private PointsEntry pointsEntry;
    private RedeemCodeEntry redeemCodeEntry;

    public BalanceEntry getBalanceEntry() {
        return balanceEntry;
    }

    public PointsEntry getPointsEntry() {
        return pointsEntry;
    }

    public RedeemCodeEntry getRedeemCodeEntry() {
        return redeemCodeEntry;
    }

    public static class BalanceEntry extends BaseData {
        /**
         * This is a whole number of cents, so 1234 stands for 12.34.
         */
        private int balanceCent;

        public int getBalanceCent() {
            return balanceCent;
        }
    }

    public static class PointsEntry extends BaseData {
        private int points;

        public int getPoints() {
            return points;
        }
    }

    public static class RedeemCodeEntry extends BaseData {
        private int redeemCodeCount;
        private String reminder;

        public int getRedeemCodeCount() {
            return redeemCodeCount;
        }

        public String getReminder() {
            return reminder;
        }
    }
}
