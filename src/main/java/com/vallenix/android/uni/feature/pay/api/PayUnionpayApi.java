/*
 * Sends product id, order id, quantity and bank to ApiUrl.payUnionpayUrl() and watches for a
 * redirect instead of decoding a body. When a Listener is supplied, the redirect location is
 * handed to it, and decodeResponse returns null in every case.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;

import org.apache.http.HttpResponse;

public class PayUnionpayApi extends
		AbsPostApi<PayUnionpayApi.PayForm, BaseData> {
	/**
	 * Stays null unless a listener is passed to the constructor, and onRedirect checks for that.
	 */
	private Listener listener = null;

	public PayUnionpayApi(final String procuctId, final String orderId,
                          int quantity, final String bank, Listener listener) {
		super(ApiUrl.payUnionpayUrl(), new PayForm(procuctId, orderId,
				quantity, bank));
		this.listener = listener;
	}

	@Override
	protected BaseData decodeResponse(HttpResponse response)
			throws DecodeResponseException {
		return null;
	}

	@Override
	protected boolean onRedirect(String location) {
		// With a listener, the method passes the location on and returns true. Without one, it
		// returns whatever the base class's onRedirect decides.
		if (listener != null) {
			listener.onRedirect(location);
			return true;
		}
		return super.onRedirect(location);
	}

	public interface Listener {
		public void onRedirect(String location);
	}

	public static class PayForm extends BaseForm {
		private static final String PRODUCT_ID = "productId";
		private static final String ORDER_ID = "orderId";
		private static final String QUANTITY = "quantity";
		private static final String BANK = "bank";

		public PayForm(final String procuctId, final String orderId,
                       int quantity, final String bank) {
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
