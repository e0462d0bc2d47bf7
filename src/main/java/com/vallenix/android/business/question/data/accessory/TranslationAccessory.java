package com.vallenix.android.business.question.data.accessory;

/**
 * The translation of a material (UBB).
 */
public class TranslationAccessory extends Accessory {

    public static final int TYPE = 151;

    private String translation;

    public String getTranslation() {
        return translation;
    }
}
