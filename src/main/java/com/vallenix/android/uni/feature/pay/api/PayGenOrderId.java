/*
 * Requests a new order for a lecture from ApiUrl.payOrderUrl() and maps the JSON reply onto
 * PayOrder. The one-argument constructor passes address id 0, which MyForm treats as no address
 * and leaves out of the form.
 */
package com.vallenix.android.uni.feature.pay.api;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.truman.data.PayOrder;

import org.apache.http.HttpResponse;

public class PayGenOrderId extends AbsPostApi<PayGenOrderId.MyForm, PayOrder> {
    public PayGenOrderId(final int lectureId) {
        this(lectureId, 0);
    }

    public PayGenOrderId(final int lectureId, final int addressId) {
		super(ApiUrl.payOrderUrl(), new MyForm(lectureId, addressId));
	}

	@Override
	protected PayOrder decodeResponse(HttpResponse response) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(HttpUtils.responseToJson(response), PayOrder.class);
	}

    public static class MyForm extends BaseForm {
        private static final String LECTURE_ID = "lecture_id";
        private static final String ADDRESS_ID = "address_id";
        public static final int EMPTY_ADDRESS_ID = 0;

        public MyForm(final int lectureId, final int addressId) {
            addParam(LECTURE_ID, lectureId);
            // Zero is the marker for no address. For example, new MyForm(12, 0) sends only
            // lecture_id=12, while new MyForm(12, 5) also sends address_id=5. A real address id of
            // 0 can never be sent.
            if (addressId != EMPTY_ADDRESS_ID) {
                addParam(ADDRESS_ID, addressId);
            }
        }
    }

    @Override
    protected String apiName() {
        return null;
    }
}
