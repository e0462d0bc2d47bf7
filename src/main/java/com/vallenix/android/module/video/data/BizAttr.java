package com.vallenix.android.module.video.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A business attribute of the room, found by its key.
 */
public class BizAttr extends BaseData implements Serializable {

    public String key;

    public String getKey() {
        return key;
    }
}
