/*
 * Asks the server for its current time as a plain-text number and returns it as a Long. It falls
 * back to the device clock when the body does not parse.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

public class ServerTimeApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, Long>
{
    public ServerTimeApi()
    {
        super(ApeUrl.serverTimeUrl(), FbEmptyConst.EMPTY_FORM_INSTANCE);
    }

    @Override
    protected Long decodeResponse(HttpResponse response) throws DecodeResponseException
    {
        Long ret = null;
        try
        {
            String content = HttpUtils.responseToString(response);
            // Long.valueOf accepts only an optional sign followed by digits, so a body of "12345"
            // parses, while surrounding whitespace or a decimal point throws
            // NumberFormatException.
            ret = Long.valueOf(content);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            // On a parse failure the local System.currentTimeMillis value is returned instead of
            // null, so this path always yields a number.
            ret = System.currentTimeMillis();
        }
        return ret;
    }

    @Override
    protected String apiName()
    {
        return ServerTimeApi.class.getName();
    }
}
