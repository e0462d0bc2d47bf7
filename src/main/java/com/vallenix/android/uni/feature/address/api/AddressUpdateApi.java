/*
 * Posts an edited Address to an update URL built from its id, sending the same field-based
 * parameters as AddressAddApi; the reply body is ignored and decodes to null.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.uni.feature.address.data.Address;

import org.apache.http.HttpResponse;

public class AddressUpdateApi extends AbsPostApi<BaseForm, Void> {

    public AddressUpdateApi(Address address) {
        this(address, null);
    }

    public AddressUpdateApi(Address address, ApiCallback<Void> callback) {
        // address.getId() is evaluated before the superclass constructor runs, so a null address
        // throws a NullPointerException here.
        super(ApiUrl.addressUpdate(address.getId()), AddressAddApi.objectToForm(address), callback);
    }

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }


}
