/*
 * Posts a form holding a shortcut and a fixed API key to the inner-test-version URL, then parses
 * the response body as JSON into an InnerTestVersion.
 */
package com.vallenix.android.uni.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.data.InnerTestVersion;
import com.vallenix.truman.constant.TrumanUrl;

import org.apache.http.HttpResponse;

public class InnerTestVersionApi extends AbsPostApi<InnerTestVersionApi.InnerTestVersionForm, InnerTestVersion>
{
    protected InnerTestVersionApi(String shortcut)
    {
        super(TrumanUrl.innerTestVersionUrl(), new InnerTestVersionForm(shortcut));
    }

    @Override
    protected InnerTestVersion decodeResponse(HttpResponse response) throws DecodeResponseException
    {
        // The whole body is read into a JSON string first and then mapped; a body that does not
        // match the InnerTestVersion shape fails in the mapper, which the signature lets surface
        // as DecodeResponseException.
        String json = HttpUtils.responseToJson(response);
        return JsonMapper.parseJsonObject(json, InnerTestVersion.class);
    }

    @Override
    protected String apiName()
    {
        return InnerTestVersionApi.class.getName();
    }

    /**
     * Parameters are added in the constructor, so every form is complete once built and carries
     * both shortcut and _api_key.
     */
    public static class InnerTestVersionForm extends BaseForm
    {
        private static final String SHORTCUT = "shortcut";
        private static final String API_KEY = "_api_key";

        public InnerTestVersionForm(String shortcut)
        {
            addParam(SHORTCUT, shortcut);
            // The key is the same literal for every form; only the shortcut varies by caller.
            addParam(API_KEY, "YOUR_API_KEY");
        }
    }
}
