package com.vallenix.android.uni.api.profile;

import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.uni.constant.ApeUrl;

import org.apache.http.HttpResponse;

/**
 * Changes the logged-in user's password; without an old one (null) it sets the first password
 * of an account made through a partner site. 401 means the old password is wrong, 400 that the
 * new one is refused.
 */
public abstract class EditPasswordApi extends AbsPostApi<BaseForm, Void> {

    protected EditPasswordApi(String oldPassword, String newPassword) {
        super(ApeUrl.editPasswordUrl(), new BaseForm());
        if (oldPassword != null) {
            getForm().addParam("oldPassword", oldPassword);
        }
        getForm().addParam("password", newPassword);
    }

    protected abstract void onOldPasswordError();

    protected abstract void onEditPasswordError();

    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException {
        return null;
    }

    @Override
    protected boolean onHttpStatusException(HttpStatusException e) {
        if (e.getStatusCode() == 401) {
            onOldPasswordError();
            return true;
        } else if (e.getStatusCode() == 400) {
            onEditPasswordError();
            return true;
        }
        return super.onHttpStatusException(e);
    }
}
