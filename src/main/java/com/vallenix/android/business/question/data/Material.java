package com.vallenix.android.business.question.data;

import com.vallenix.android.business.question.data.accessory.Accessory;
import com.vallenix.android.common.data.BaseData;

/**
 * The material several questions share (a passage, a chart), with its accessories.
 */
public class Material extends BaseData {

    public String content;
    public Accessory[] accessories;
}
