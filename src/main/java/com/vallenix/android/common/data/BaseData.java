package com.vallenix.android.common.data;

import com.vallenix.android.json.JsonMapper;

/**
 * Base of the app's data, which writes itself as JSON.
 */
public class BaseData {

    public String writeJson() {
        return JsonMapper.getSerializer().toJson(this);
    }
}
