/*
 * Builds a request for the URL from ApiUrl.payAlipayUrl() with a form of product id, order id,
 * quantity and bank, and turns the reply into a PayAlipayInfo. The constructor hands both the URL
 * and the form to the AbsPostApi base. decodeResponse is the hook where the response is read as
 * JSON and mapped onto that class.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.data.PayAlipayInfo;

import org.apache.http.HttpResponse;

public class PayAlipayApi extends AbsPostApi<PayAlipayApi.PayForm, PayAlipayInfo> {
	public PayAlipayApi(final String procuctId, final String orderId,
			int quantity, final String bank) {
		super(ApiUrl.payAlipayUrl(), new PayForm(procuctId, orderId, quantity,
				bank));
	}

	@Override
	protected PayAlipayInfo decodeResponse(HttpResponse response)
			throws DecodeResponseException {
		return JsonMapper.parseJsonObject(HttpUtils.responseToJson(response),
				PayAlipayInfo.class);
	}

	public static class PayForm extends BaseForm {
		private static final String PRODUCT_ID = "productId";
		private static final String ORDER_ID = "orderId";
		private static final String QUANTITY = "quantity";
		private static final String BANK = "bank";

		public PayForm(final String procuctId, final String orderId,
				int quantity, final String bank) {
			// Each value goes in under the camelCase key named by the constants above, and
			// quantity is added as an int through the same addParam call.
			addParam(PRODUCT_ID, procuctId);
			addParam(ORDER_ID, orderId);
			addParam(QUANTITY, quantity);
			addParam(BANK, bank);
		}
	}

    @Override
    protected String apiName() {
        return null;
    }
}
