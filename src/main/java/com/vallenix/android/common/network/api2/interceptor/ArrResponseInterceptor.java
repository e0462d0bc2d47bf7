/*
 * Decodes a list reply. The body is parsed into an ArrResponse, and a code other than 1 becomes an
 * ApiFailException carrying the server's code and message. Otherwise the total count is stored on
 * the API, and each element of the data array is turned back into JSON and decoded by the API's
 * decodeItem.
 */
package com.vallenix.android.common.network.api2.interceptor;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.interceptor.IApiInterceptor;
import com.vallenix.android.common.network.api2.AbsArrApi;
import com.vallenix.android.common.network.api2.data.ArrResponse;
import com.vallenix.android.common.network.api2.exception.ApiFailException;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

public class ArrResponseInterceptor<Result> implements IApiInterceptor<List<Result>> {

    @Override
    public List<Result> decodeResponse(HttpResponse response, AbstractApi api) throws DecodeResponseException, ApiFailException {
        List<Result> result = null;
        // Any API that is not an AbsArrApi gets null, not an empty list.
        if (api instanceof AbsArrApi) {
            String json = HttpUtils.responseToString(response);
            ArrResponse r = JsonMapper.getDeserializer().fromJson(json, ArrResponse.class);
            if (r.getCode() != 1) {
                throw new ApiFailException(r.getCode(), r.getMsg());
            }

            AbsArrApi apiObj = (AbsArrApi)api;
            // Stored before any item is decoded.
            apiObj.setTotal(r.getTotal());

            result = new ArrayList<Result>();
            // A null or empty data array yields an empty list.
            if (r.getDatas() != null && r.getDatas().size() != 0) {
                for (Object item : r.getDatas()) {
                    Result resultItem = (Result) apiObj.decodeItem(JsonMapper.getSerializer().toJson(item));
                    result.add(resultItem);
                }
            }
        }
        return result;
    }
}
