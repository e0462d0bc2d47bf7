package com.vallenix.android.uni.fragment.article;

import com.vallenix.android.common.data.BaseData;

/**
 * A tab of the discovery page, as the server lists them: its kind (id) and title.
 */
public class TabInfo extends BaseData {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
