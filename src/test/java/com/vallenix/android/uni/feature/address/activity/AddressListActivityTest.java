/*
 * Tests the address picker in select mode, opened the way the pay screen opens it. It lists the
 * server's addresses, marks the default one in its detail line and shows the action icon only on
 * the currently chosen address. It also keeps the list in the AddressListApi cache and returns a
 * tapped address as the OK result.
 */
package com.vallenix.android.uni.feature.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.address.api.AddressListApi;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.feature.address.util.ActivityUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    @Test
    public void pickerListsTheServersAddressesAndReturnsTheTappedOne() {
        server.backend().put("/android/sikao/addresses", "["
                + "{\"id\":5,\"name\":\"张三\",\"phone\":\"13800000001\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"county\":\"北京市\",\"address\":\"长安街1号\",\"defaultAddress\":true},"
                + "{\"id\":6,\"name\":\"李四\",\"phone\":\"13800000002\",\"province\":\"上海市\",\"city\":\"上海市\","
                + "\"county\":\"上海市\",\"address\":\"南京路2号\"}]");

        // As the pay screen opens it: select mode, with the address chosen so far.
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes 5, the id of the address chosen so far, and request code 11, which the next
        // line's assertion reads back.
        ActivityUtils.toAddressSelect(payScreen, 5, 11);
        ShadowActivity.IntentForResult started = shadowOf(payScreen).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);

        AddressListActivity activity = Robolectric.buildActivity(AddressListActivity.class, started.intent)
                .setup().get();
        final ListView list = activity.findViewById(R.id.address_list);
        // Waits until both served addresses are in the adapter, since loading is asynchronous.
        BackendRule.await(() -> list.getAdapter().getCount() == 2);

        // Passing null as the convertView makes the adapter build a fresh row to read.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) first.findViewById(R.id.address_name)).getText().toString());
        // The first address has defaultAddress true, so its detail starts with the default marker,
        // followed by 北京市 and the street.
        assertEquals("[默认]北京市长安街1号",
                ((TextView) first.findViewById(R.id.address_detail)).getText().toString());
        // The icon is visible on id 5, which matches the chosen id passed in, and invisible on id
        // 6.
        assertEquals(View.VISIBLE, first.findViewById(R.id.address_action_icon).getVisibility());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.address_action_icon).getVisibility());
        // The list is kept for the next opening.
        assertEquals(2, new AddressListApi().getCache().size());

        // Clicks position 1 with item id 1, which picks the second address.
        list.performItemClick(second, 1, 1);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        Address picked = result.getParcelableExtra(AddressEditActivity.KEY_ADDRESS);
        // The returned parcel is the tapped entry, id 6, and not the previously chosen id 5.
        assertEquals(6, picked.getId());
        assertEquals("李四", picked.getName());
    }
}
