/*
 * Builds a request for ApiUrl.payWeixinUrl() with product id, order id and quantity, and maps the
 * JSON reply onto PayWeixinInfo. Unlike the Alipay and Unionpay forms, this form has no bank
 * field.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.data.PayWeixinInfo;

import org.apache.http.HttpResponse;

public class PayWeixinApi extends AbsPostApi<PayWeixinApi.PayForm, PayWeixinInfo> {
	public PayWeixinApi(final String procuctId, final String orderId, int quantity) {
		super(ApiUrl.payWeixinUrl(), new PayForm(procuctId, orderId, quantity));
	}

	@Override
	protected PayWeixinInfo decodeResponse(HttpResponse response)
			throws DecodeResponseException {
		// The response is first turned into JSON by HttpUtils and then mapped onto PayWeixinInfo,
		// with no checks of its own in between.
		return JsonMapper.parseJsonObject(HttpUtils.responseToJson(response),
                PayWeixinInfo.class);
	}

	public static class PayForm extends BaseForm {
		private static final String PRODUCT_ID = "productId";
		private static final String ORDER_ID = "orderId";
		private static final String QUANTITY = "quantity";

		/**
		 * The two ids are added as strings and quantity as an int, each under the camelCase keys
		 * above.
		 */
		public PayForm(final String procuctId, final String orderId, int quantity) {
			addParam(PRODUCT_ID, procuctId);
			addParam(ORDER_ID, orderId);
			addParam(QUANTITY, quantity);
		}
	}

    @Override
    protected String apiName() {
        return null;
    }
}
