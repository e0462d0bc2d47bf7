package com.vallenix.android.common.network.api2;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.api2.interceptor.ArrResponseInterceptor;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.HttpTask;

import java.util.List;

/**
 * A GET whose answer comes in the envelope {code, msg, total, datas}; each item is decoded by
 * decodeItem(String) and the total is kept.
 */
public abstract class AbsArrApi<Form extends IForm, Item> extends AbstractApi<Form, List<Item>> {

    private int total;

    protected AbsArrApi(String url, Form form, ApiCallback<List<Item>> callback) {
        super(url, form, callback);
        addInterceptor(new ArrResponseInterceptor<Item>());
    }

    public abstract Item decodeItem(String json) throws DecodeResponseException;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @Override
    protected HttpTask<List<Item>> onCreateTask() {
        return newHttpGetTask();
    }
}
