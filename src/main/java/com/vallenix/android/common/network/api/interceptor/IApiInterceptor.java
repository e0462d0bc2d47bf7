/*
 * Turns a raw HTTP response for the given API into its result, throwing DecodeResponseException or
 * ApiFailException when that fails.
 */
package com.vallenix.android.common.network.api.interceptor;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbstractApi;
import com.vallenix.android.common.network.api2.exception.ApiFailException;

import org.apache.http.HttpResponse;

public interface IApiInterceptor<Result> {
    Result decodeResponse(HttpResponse response, AbstractApi api) throws DecodeResponseException, ApiFailException;
}
