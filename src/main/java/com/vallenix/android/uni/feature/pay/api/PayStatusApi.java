/*
 * Asks the URL from ApiUrl.payStatusUrl(productId) whether a product is paid, and reads the reply
 * as plain text rather than JSON.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsGetApi;
import com.vallenix.android.common.util.HttpUtils;

import org.apache.http.HttpResponse;

public class PayStatusApi extends AbsGetApi<FbEmptyConst.EMPTY_FORM, Boolean> {
	
	public PayStatusApi(String productId) {
		super(ApiUrl.payStatusUrl(productId), FbEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected Boolean decodeResponse(HttpResponse response)
			throws DecodeResponseException {
        // Only a body reading true, in any letter case, yields true. Any other text, such as 1 or
        // yes, yields false.
        if ("true".equalsIgnoreCase(HttpUtils.responseToString(response))) {
			return new Boolean(true);
		} else {
			return new Boolean(false);
		}
	}

    @Override
    protected String apiName() {
        return null;
    }
}
