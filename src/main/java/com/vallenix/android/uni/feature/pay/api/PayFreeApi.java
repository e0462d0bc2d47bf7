/*
 * Sets up a request to the URL that ApiUrl.payFreeUrl builds from a lecture id. The shared empty
 * form is used because the id travels in the URL itself, and decodeResponse returns null.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.constant.FbEmptyConst;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;

import org.apache.http.HttpResponse;

public class PayFreeApi extends AbsPostApi<FbEmptyConst.EMPTY_FORM, BaseData> {
	
	public PayFreeApi(int lectuereId) {
		super(ApiUrl.payFreeUrl(lectuereId), FbEmptyConst.EMPTY_FORM_INSTANCE);
	}

	@Override
	protected BaseData decodeResponse(HttpResponse response)
			throws DecodeResponseException {
		return null;
	}

    @Override
    protected String apiName() {
        return null;
    }
}
