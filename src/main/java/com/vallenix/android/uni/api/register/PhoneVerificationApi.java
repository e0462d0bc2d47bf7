/*
 * Posts an info text and a request type to the verification address; a success decodes the body as
 * plain text. Statuses 429, 409 and 404 are routed to three abstract hooks a subclass supplies,
 * and every other status falls through to the superclass.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.HttpUtils;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

/**
 * Asks the server to text a verification code to a phone. info is the RSA-encrypted
 * "phone:time"; the answer is the server's text for the code step.
 */
public abstract class PhoneVerificationApi extends AbsPostApi<PhoneVerificationApi.Form, String> {

    public enum Type {
        /**
         * Sent as its lower-case name: REGISTER as "register" and RETRIEVE as "retrieve".
         */
        REGISTER, RETRIEVE
    }

    protected PhoneVerificationApi(String info, Type type) {
        super(ApeUrl.phoneVerificationUrl(), new Form(info, type));
    }

    protected abstract void onTooManyRequests();

    protected abstract void onPhoneConflict();

    protected abstract void onPhoneNotExist();

    @Override
    protected String decodeResponse(HttpResponse response) throws DecodeResponseException {
        // The whole body is read into a String without parsing.
        return HttpUtils.responseToString(response);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // 429 calls onTooManyRequests, 409 onPhoneConflict and 404 onPhoneNotExist; each then
        // returns true instead of deferring.
        switch (e.getStatusCode()) {
            case 429:
                onTooManyRequests();
                return true;
            case 409:
                onPhoneConflict();
                return true;
            case 404:
                onPhoneNotExist();
                return true;
            default:
                return super.onHttpStatusException(e);
        }
    }

    /**
     * Holds exactly two parameters, info and type; type must not be null, since its name is read.
     */
    public static class Form extends BaseForm {
        public Form(String info, Type type) {
            addParam("info", info);
            addParam("type", type.name().toLowerCase());
        }
    }
}
