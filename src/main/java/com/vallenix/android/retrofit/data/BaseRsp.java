package com.vallenix.android.retrofit.data;

/**
 * The envelope of the newer server answers: {code, msg, data}; code 1 is success.
 */
public class BaseRsp<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return getMsg();
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 1;
    }
}
