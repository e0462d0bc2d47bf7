/*
 * Checks how the payment entry activity passes results on. A receiver on the app's
 * LocalBroadcastManager for the pay.weixin action collects the broadcasts. The activity is started
 * from a plain intent carrying SDK-style extras, then handed a PayResp through onResp. The test
 * expects the plain intent to produce no broadcast and no finish. The callback must produce
 * exactly one broadcast, with the error code and prepay id, and then finish the activity.
 */
package com.vallenix.android.sikao.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void onlyThePaymentAnswerOfTheSdkIsPassedToThePayScreen() {
        // Filled by the receiver when the looper delivers the broadcast, so it is only read after
        // idling.
        final List<Intent> received = new ArrayList<Intent>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        received.add(intent);
                    }
                }, new IntentFilter("pay.weixin"));

        // An intent that does not come from WeChat carries no answer.
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class)
                        .putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0))
                .setup().get();
        // Delivers any broadcast queued while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        assertFalse(activity.isFinishing());

        // The SDK's callback with the payment answer.
        PayResp resp = new PayResp();
        // Non-zero, so getIntExtra's default of 0 cannot satisfy the check below by chance.
        resp.errCode = -2;
        resp.errStr = "cancel";
        resp.prepayId = "wx2016";
        // Called directly, as the SDK calls it with a payment answer.
        activity.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(-2, received.get(0).getIntExtra("key.pay.weixin.errcode", 0));
        assertEquals("wx2016", received.get(0).getStringExtra("key.pay.weixin.prepayId"));
        // The activity closes only after passing on the answer, unlike with the plain intent
        // above.
        assertTrue(activity.isFinishing());
    }
}
