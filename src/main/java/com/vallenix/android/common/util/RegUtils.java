/*
 * Names the two kinds of account: EMAIL and PHONE.
 */
package com.vallenix.android.common.util;

public final class RegUtils {

    private RegUtils() {
    }

    public enum AccountType {
        EMAIL, PHONE
    }
}
