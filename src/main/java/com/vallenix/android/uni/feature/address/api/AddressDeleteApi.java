/*
 * Sends a parameterless POST to the delete URL for the given address id; the reply body is never
 * read and decodeResponse returns null, so callers learn only success or failure.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;

import org.apache.http.HttpResponse;

public class AddressDeleteApi extends AbsPostApi<FbEmptyConst.EMPTY_FORM, Void> {
    protected AddressDeleteApi(int addrId) {
        super(ApiUrl.addressDelete(addrId), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }
}
