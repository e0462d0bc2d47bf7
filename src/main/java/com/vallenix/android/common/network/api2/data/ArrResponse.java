package com.vallenix.android.common.network.api2.data;

import java.util.List;

/**
 * The envelope of a list answer: {code, msg, total, datas}.
 */
public class ArrResponse {

    private int code;
    private String msg;
    private int total;
    private List<Object> datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotal() {
        return total;
    }

    public List<Object> getDatas() {
        return datas;
    }
}
