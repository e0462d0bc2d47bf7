package com.vallenix.android.sikao.data.sikao;

import com.vallenix.android.common.data.BaseData;

/**
 * A tip shown to the user, its content in UBB.
 */
public class Tip extends BaseData {

    private String content;

    public String getContent() {
        return content;
    }
}
