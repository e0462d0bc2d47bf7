/*
 * Checks the agreement calls of the pay APIs against the rule's backend: the agreement URL of
 * product 12 under the sikao prefix, signing an agreement, and a reply the server marks as failed.
 * A code 1 reply is parsed into the declared data type, a string URL or a long id, while a code 0
 * reply keeps the server's msg for the caller.
 */
package com.vallenix.android.module.vip_lecture.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.vip_lecture.pay.data.SignAgreement;
import com.vallenix.android.retrofit.data.BaseRsp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VIPLecturePayApisTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void agreementOfAProductAndItsSigning() {
        server.backend().put("/android/sikao/v3/agreements/12/url", "{\"code\":1,\"data\":\"http://127.0.0.1/agreement/12\"}");
        server.backend().put("/android/sikao/v3/agreements/sign", "{\"code\":1,\"data\":88}");

        assertEquals("http://127.0.0.1/agreement/12",
                VIPLecturePayApis.create().getAgreementUrl("sikao", 12).blockingFirst().getData());
        // An empty SignAgreement is enough because the backend answers by path.
        BaseRsp<Long> signed = VIPLecturePayApis.create().signAgreement("sikao", new SignAgreement()).blockingFirst();
        // data 88 comes back as a Long, matching the declared response type.
        assertEquals(Long.valueOf(88), signed.getData());
    }

    @Test
    public void anUnknownProductHasNoAgreement() {
        server.backend().put("/android/sikao/v3/agreements/12/url", "{\"code\":0,\"msg\":\"no agreement\"}");

        BaseRsp<String> url = VIPLecturePayApis.create().getAgreementUrl("sikao", 12).blockingFirst();
        // A code 0 reply still arrives as a value and not an error, so callers must check
        // isSuccess themselves.
        assertFalse(url.isSuccess());
        assertEquals("no agreement", url.getMsg());
    }
}
