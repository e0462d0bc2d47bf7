/*
 * Base for POST calls: each instance adds a ResponseInterceptor at construction, so replies are
 * unwrapped from the code/data envelope, and onCreateTask sends requests through newHttpPostTask.
 * The two-argument constructor passes a null callback.
 */
package com.vallenix.android.common.network.api2;

import com.vallenix.android.common.network.api2.interceptor.ResponseInterceptor;
import com.vallenix.android.common.network.form.IForm;
import com.vallenix.android.common.network.http.HttpTask;

public abstract class AbsPostApi<Form extends IForm, Result> extends AbsApi<Form, Result> {

    public AbsPostApi(String url, Form form) {
        this(url, form, null);
    }

    public AbsPostApi(String url, Form form, DefaultApiCallback<Result> callback) {
        super(url, form, callback);

        addInterceptor(new ResponseInterceptor<Result>());
    }

    @Override
    protected HttpTask<Result> onCreateTask() {
        return newHttpPostTask();
    }
}
