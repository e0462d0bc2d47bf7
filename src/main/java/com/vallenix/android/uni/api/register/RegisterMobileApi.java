/*
 * Posts phone, password and code to the register address and decodes the JSON answer into a User.
 * Three statuses map to abstract hooks a subclass implements, and others go to the superclass.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsGetJsonPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.json.JsonMapper;
import com.vallenix.android.uni.constant.ApeUrl;
import com.vallenix.android.uni.data.User;

import org.json.JSONObject;

/**
 * Creates an account for a phone with its texted code; the answer is the new user. 409 means the
 * phone has an account already; 408 and 401 are an expired or wrong code.
 */
public abstract class RegisterMobileApi extends AbsGetJsonPostApi<BaseForm, User> {

    protected RegisterMobileApi(String phone, String password, String verification) {
        // Same pattern as the other register calls: an empty form goes to super, then the three
        // parameters are added to it in the order phone, password, verification.
        super(ApeUrl.registerMobileUrl(), new BaseForm());
        getForm().addParam("phone", phone);
        getForm().addParam("password", password);
        getForm().addParam("verification", verification);
    }

    protected abstract void onMobileConflict();

    protected abstract void onVerificationOutdate();

    protected abstract void onVerificationError();

    @Override
    protected User decodeJson(JSONObject jsonObject) throws DecodeResponseException {
        return JsonMapper.parseJsonObject(jsonObject, User.class);
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        // Checked in order 409, 408, 401; each calls its hook and returns true, so the superclass
        // never handles these codes.
        if (e.getStatusCode() == 409) {
            onMobileConflict();
            return true;
        } else if (e.getStatusCode() == 408) {
            onVerificationOutdate();
            return true;
        } else if (e.getStatusCode() == 401) {
            onVerificationError();
            return true;
        }
        return super.onHttpStatusException(e);
    }
}
