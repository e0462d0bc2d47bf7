/*
 * Checks the goods tab of the study room home: the cards listed for the user's default site, and
 * the purchase path through a confirm dialog into the pay page. Setup makes place 7 the default,
 * loads its details and booking strategy, and waits for the site name before any test touches the
 * tab. Each test then registers the goods route its tab fetches, with the place id as the query.
 */
package com.vallenix.android.module.studyroom.home.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.module.pay.huabei.SaleCenterPayActivity;
import com.vallenix.android.module.studyroom.R;
import com.vallenix.android.module.studyroom.home.StudyRoomHomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.RouteRequest;
import unnamed.Router;

@RunWith(RobolectricTestRunner.class)
public class GoodsListFragmentTest {

    @Rule
    public BackendRule server = new BackendRule();

    private StudyRoomHomeActivity home;

    @Before
    public void openTheSite() {
        // Default place 7 drives every later lookup, the goods routes included.
        server.backend().put("/android/studyroom/places/default", "{\"code\":1,\"data\":7}");
        // 86340000 ms is 23 hours 59 minutes, the time of day the site closes.
        server.backend().put("/android/studyroom/places/7", "{\"code\":1,\"data\":{\"placeId\":7,\"placeName\":\"中关村店\","
                + "\"siteName\":\"中关村\",\"everyDayCloseTime\":86340000}}");
        server.backend().put("/android/studyroom/places/7/strategy", "{\"code\":1,\"data\":{\"bookableDays\":3}}");
        home = Robolectric.buildActivity(StudyRoomHomeActivity.class, Router.getInstance().buildIntent(
                RuntimeEnvironment.getApplication(), new RouteRequest.Builder().path("/studysite/home").build()))
                .setup().get();
        // Waiting for the name ensures the site has loaded before the tab is opened.
        BackendRule.await(() -> "中关村店".equals(((TextView) home.findViewById(R.id.name)).getText().toString()));
    }

    @Test
    public void aCardOfTheSiteIsBoughtOnThePayPageAndStaysUnpaid() {
        // The card and the dialog both show 12.5. The list item carries 1250, and its content body
        // carries 12.5.
        server.backend().put("/android/studyroom/goods/duration?placeId=7", "{\"code\":1,\"data\":[{\"goodsName\":\"10小时时长卡\","
                + "\"expireStr\":\"有效期30天\",\"price\":1250,\"placeName\":\"中关村店\",\"contentBody\":{\"contentType\":3,"
                + "\"productId\":501,\"price\":12.5,\"title\":\"10小时时长卡\",\"itemQuantity\":1}}]}");
        // Order creation returns order 90, the WeChat prepay route returns a prepay id, and the
        // status check answers false, so the payment ends as failed.
        server.backend().put("/android/sale/orders", "{\"code\":1,\"data\":{\"orderId\":90,\"orderNo\":\"N90\"}}");
        server.backend().put("/android/sale/orders/90/weixin", "{\"code\":1,\"data\":{\"prepayid\":\"wx90\"}}");
        server.backend().put("/android/sale/orders/90/status", "{\"code\":1,\"data\":false}");

        home.findViewById(R.id.tab_goods).performClick();
        // The tab places its list as the first child of the goods container.
        RecyclerView list = (RecyclerView) ((ViewGroup) home.findViewById(R.id.goods_container)).getChildAt(0);
        BackendRule.await(() -> list.getChildCount() == 1);
        View card = list.getChildAt(0);
        assertEquals("10小时时长卡", text(card, R.id.title));
        assertEquals("有效期30天", text(card, R.id.sub_title));
        assertEquals("\uffe512.5", text(card, R.id.price));

        card.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("购买时长", text(dialog.findViewById(R.id.dialog_title)));
        assertEquals("可应用于中关村店的自习预约", text(dialog.findViewById(R.id.dialog_sub_title)));
        assertEquals("去支付12.5元", text(dialog.findViewById(R.id.action)));
        dialog.findViewById(R.id.action).performClick();
        // The pay action closes the dialog and starts the pay page for a result.
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SaleCenterPayActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not launch started activities itself, so the pay page is built from the
        // recorded intent.
        SaleCenterPayActivity pay = Robolectric.buildActivity(SaleCenterPayActivity.class, intent).setup().get();
        assertEquals("10小时时长卡", text(pay.findViewById(R.id.pay_product_name)));
        pay.findViewById(R.id.pay_btn).performClick();
        BackendRule.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment leaves the pay page open instead of finishing it.
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aTimesCardNamesTheRoomsItIsValidIn() {
        server.backend().put("/android/studyroom/goods/times?placeId=7", "{\"code\":1,\"data\":[{\"goodsName\":\"10次卡\","
                + "\"price\":9900,\"usableRooms\":[\"静音区\",\"讨论区\"]}]}");

        home.findViewById(R.id.tab_goods).performClick();
        ((ViewGroup) home.findViewById(R.id.goods_types)).getChildAt(1).performClick();
        RecyclerView list = (RecyclerView) ((ViewGroup) home.findViewById(R.id.goods_container)).getChildAt(0);
        BackendRule.await(() -> list.getChildCount() == 1);
        // Each entry in usableRooms becomes one label, in list order; this card has no expireStr,
        // so its subtitle is hidden.
        ViewGroup labels = list.getChildAt(0).findViewById(R.id.label_list);
        assertEquals(View.VISIBLE, labels.getVisibility());
        assertEquals("静音区", text(labels.getChildAt(0)));
        assertEquals("讨论区", text(labels.getChildAt(1)));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.sub_title).getVisibility());
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
