package com.vallenix.android.business.question.data.accessory;

/**
 * The options of a choice question, in order (UBB each).
 */
public class OptionAccessory extends Accessory {

    public static final int TYPE = 101;

    private String[] options;

    public String[] getOptions() {
        return options;
    }
}
