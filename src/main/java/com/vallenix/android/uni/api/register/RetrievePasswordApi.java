/*
 * Posts a password-retrieval request to one URL, either by email or by phone plus verification
 * code, and ignores the response body. Concrete subclasses supply the callbacks. A 404 status goes
 * to onAccountNotExist for both variants, the phone variant also routes 408 and 401 to
 * verification callbacks, and other statuses go to the base handler.
 */
package com.vallenix.android.uni.api.register;

import com.vallenix.android.common.exception.ApiException;
import com.vallenix.android.common.exception.DecodeResponseException;
import com.vallenix.android.common.exception.HttpStatusException;
import com.vallenix.android.common.network.api.AbsPostApi;
import com.vallenix.android.common.network.form.BaseForm;
import com.vallenix.android.common.util.ExceptionUtils;
import com.vallenix.android.uni.constant.ApeUrl;
import com.vallenix.android.uni.feature.statistics.Statistics;

import org.apache.http.HttpResponse;

public abstract class RetrievePasswordApi extends AbsPostApi<RetrievePasswordApi.RetrievePasswordForm, Void>
{
    protected RetrievePasswordApi(String baseUrl, RetrievePasswordForm form)
    {
        super(baseUrl, form);
    }


    @Override
    protected boolean onHttpStatusException(HttpStatusException httpStatusException)
    {
        boolean ret;
        int statusCode = ExceptionUtils.getHttpStatusCode(httpStatusException);
        // 404 is consumed here: true is returned and the base handler is skipped.
        if (404 == statusCode)
        {
            ret = true;
            onAccountNotExist();
        }
        else
        {
            ret = super.onHttpStatusException(httpStatusException);
        }
        return ret;
    }

    protected abstract void onAccountNotExist();


    @Override
    protected Void decodeResponse(HttpResponse response) throws DecodeResponseException
    {
        // The body is never read; success shows only as reaching this point, with a null Void
        // result.
        return null;
    }


    @Override
    protected String apiName()
    {
        return RetrievePasswordApi.class.getSimpleName();
    }

    /**
     * The constructor chosen decides the parameters: either email alone, or phone and verification
     * together; a form never carries both.
     */
    public static class RetrievePasswordForm extends BaseForm
    {
        private static final String PARAM_EMAIL = "email";
        private static final String PARAM_PHONE = "phone";
        private static final String PARAM_VERIFICATION = "verification";

        public RetrievePasswordForm(String email)
        {
            addParam(PARAM_EMAIL, email);
        }

        public RetrievePasswordForm(String phone, String verification)
        {
            addParam(PARAM_PHONE, phone);
            addParam(PARAM_VERIFICATION, verification);
        }
    }

    /**
     * Leaves onAccountNotExist to a concrete subclass.
     */
    public static abstract class RetrieveEmailPasswordApi extends RetrievePasswordApi
    {
        protected RetrieveEmailPasswordApi(String email)
        {
            super(ApeUrl.retrievePasswordUrl(), new RetrievePasswordForm(email));
        }
    }

    public static abstract class RetrieveMobilePasswordApi extends RetrievePasswordApi
    {
        protected RetrieveMobilePasswordApi(String phone, String verification)
        {
            super(ApeUrl.retrievePasswordUrl(), new RetrievePasswordForm(phone, verification));
        }

        @Override
        protected boolean onHttpStatusException(HttpStatusException httpStatusException)
        {
            boolean ret;
            int statusCode = ExceptionUtils.getHttpStatusCode(httpStatusException);

            // Recorded before the status is examined, so every status failure is reported,
            // including 408 and 401.
            Statistics.getInstance().onApiFail(getActivity(), "retrieve_pwd_mail_fail", httpStatusException);
            // 检查验证码
            if (statusCode == 408)
            {
                // 408 and 401 are consumed here and routed to separate callbacks. 404 is not
                // checked in this method.
                ret = true;
                onVerificationOutdate();
            }
            else if (statusCode == 401)
            {
                ret = true;
                onVerificationError();
            }
            else
            {
                // Falls to RetrievePasswordApi's handler, which still maps 404 to
                // onAccountNotExist before anything reaches the base class.
                ret = super.onHttpStatusException(httpStatusException);
            }
            return ret;
        }

        protected abstract void onVerificationError();

        protected abstract void onVerificationOutdate();

        @Override
        protected void onFailed(ApiException apiException)
        {
            super.onFailed(apiException);
            // Base failure handling runs first, then the same statistic key is recorded for the
            // ApiException.
            Statistics.getInstance().onApiFail(getActivity(), "retrieve_pwd_mail_fail", apiException);
        }

    }
}
