/*
 * Fetches the default address with a parameterless GET and deserializes the JSON body directly
 * into one Address; the protected constructor limits creation to this package or subclasses.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.feature.address.data.Address;

import org.apache.http.HttpResponse;

public class AddressDefaultApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, Address> {
    protected AddressDefaultApi() {
        super(ApiUrl.addressDefaultGet(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Address decodeResponse(HttpResponse response) throws DecodeResponseException {
        return JsonMapper.getDeserializer().fromJson(HttpUtils.responseToString(response), Address.class);
    }
}
