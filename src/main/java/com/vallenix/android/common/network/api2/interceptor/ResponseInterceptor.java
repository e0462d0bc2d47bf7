/*
 * Unwraps the common reply envelope for AbsApi calls. The JSON body is parsed into a Response, and
 * a code other than 1 throws ApiFailException with the server's code and message. Otherwise the
 * data field is serialized back to JSON and passed to the API's decodeResponse(String).
 */
package com.vallenix.android.common.network.api2.interceptor;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api.interceptor.IApiInterceptor;
import com.vallenix.android.common.network.api2.AbsApi;
import com.vallenix.android.network.api2.data.Response;
import com.vallenix.android.common.network.api2.exception.ApiFailException;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;

import org.apache.http.HttpResponse;

public class ResponseInterceptor<Result> implements IApiInterceptor<Result> {

    @Override
    public Result decodeResponse(HttpResponse response, AbstractApi api) throws DecodeResponseException, ApiFailException {
        Result result = null;
        // Any other API type makes this return null without reading the body.
        if (api instanceof AbsApi) {
            String json = HttpUtils.responseToString(response);
            Response r = JsonMapper.getDeserializer().fromJson(json, Response.class);
            if (r.getCode() != 1) {
                throw new ApiFailException(r.getCode(), r.getMsg());
            }

            AbsApi apiObj = (AbsApi<?, Result>)api;
            result = (Result) apiObj.decodeResponse(JsonMapper.getSerializer().toJson(r.getData()));
        }

        return result;
    }
}
