package com.vallenix.android.business.question.data.accessory;

import com.vallenix.android.business.question.data.Law;

/**
 * The laws a solution cites: the primary ones first.
 */
public class LawAccessory extends Accessory {

    public static final int TYPE = 183;

    private Law[] primary;

    public Law[] getPrimary() {
        return primary;
    }
}
