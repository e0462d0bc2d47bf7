/*
 * Carries a reply envelope of status code, message and raw JSON payload, and turns itself back
 * into JSON text through the shared serializer.
 */
package com.vallenix.android.network.api2.data;

import com.vallenix.android.network.IJsonable;
import com.google.gson.JsonElement;
import com.vallenix.android.json.JsonMapper;


public class Response
implements IJsonable {
    /**
     * Compare code against SUCC or ERROR; data stays an unparsed JsonElement so callers map it to
     * their own type.
     */
    public static final int ERROR = -1;
    public static final int SUCC = 1;
    public int code;
    public JsonElement data;
    public String msg;

    public int getCode() {
        return this.code;
    }

    public JsonElement getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    @Override
    public String writeJson() {
        // Serialised with the shared Gson instance
        return JsonMapper.getSerializer().toJson(this);
    }
}
