/*
 * Posts an Address to the add-address URL as form parameters built by reflection over the object's
 * fields, and decodes the JSON reply into ApiResult holding a status, an error message and an
 * Address. objectToForm is public and static so AddressUpdateApi can send the same parameters.
 */
package com.vallenix.android.uni.feature.address.api;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.api.callback.ApiCallback;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.feature.address.data.Address;

import java.lang.reflect.Field;

import org.apache.http.HttpResponse;

public class AddressAddApi extends AbsPostApi<BaseForm, AddressAddApi.ApiResult> {

    public AddressAddApi(Address address) {
        this(address, null);
    }

    public AddressAddApi(Address address, ApiCallback<ApiResult> callback) {
        super(ApiUrl.addressAdd(), objectToForm(address), callback);
    }

    @Override
    protected ApiResult decodeResponse(HttpResponse response) throws DecodeResponseException {
        // The whole body is read into one string before the shared deserializer maps it onto
        // ApiResult.
        return JsonMapper.getDeserializer().fromJson(HttpUtils.responseToString(response), ApiResult.class);
    }

    @Override
    protected String apiName() {
        return getClass().getSimpleName();
    }

    /**
     * Uses each field declared directly on the object's own class, with no inherited ones, taking
     * the field name as the parameter name and toString() of the value as its value; null values
     * are left out, e.g. fields name="Li" and phone=null give only name=Li.
     */
    public static BaseForm objectToForm(Object addr){
        Field[] pros = addr.getClass().getDeclaredFields();
        BaseForm form = new BaseForm();
        if (pros != null) {
            for (Field p : pros) {
                try {
                    // Lets private fields be read; without it get() throws IllegalAccessException
                    // for them.
                    p.setAccessible(true);
                    String name = p.getName();
                    Object value = p.get(addr);
                    if (value != null) {
                        form.addParam(p.getName(), value.toString());
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return form;
    }

    public static class ApiResult extends BaseData {
        private String status;

        private String errorMessage;

        private Address data;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public Address getData() {
            return data;
        }

        public void setData(Address data) {
            this.data = data;
        }
    }
}
