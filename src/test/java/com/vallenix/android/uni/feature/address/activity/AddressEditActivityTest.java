/*
 * Tests the address editor in create mode, opened the way the pay screen opens it. openCreate
 * captures the Intent that ActivityUtils builds on a bare host activity and launches the editor
 * with it. It then idles the main looper so posted start-up work, such as filling the place
 * spinners, runs before the tests read them. A valid form is posted to the add path, and the saved
 * address comes back as the OK result. A malformed phone number only brings the illegal-input
 * toast.
 */
package com.vallenix.android.uni.feature.address.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.vallenix.android.BackendRule;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.address.data.Address;
import com.vallenix.android.uni.feature.address.util.ActivityUtils;

import backend.Backend;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressEditActivityTest {

    @Rule
    public BackendRule server = new BackendRule();

    private AddressEditActivity openCreate() {
        // As the pay screen's "add address" row opens it.
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.toAddressCreate(payScreen, 11);
        // Robolectric records started activities without launching them, so the Intent is taken
        // from the host and the editor is built from it.
        Intent intent = shadowOf(payScreen).getNextStartedActivityForResult().intent;
        AddressEditActivity activity = Robolectric.buildActivity(AddressEditActivity.class, intent).setup().get();
        // Runs the work the editor posted while starting, so the spinner selections below are
        // already set.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void createPostsTheFormAndReturnsTheSavedAddress() {
        server.backend().put("/android/sikao/addresses/add", "{\"status\":\"ok\",\"data\":"
                + "{\"id\":9,\"name\":\"王五\",\"phone\":\"13800000003\",\"province\":\"北京市\","
                + "\"city\":\"北京市\",\"county\":\"北京市\",\"address\":\"长安街1号\"}}");
        AddressEditActivity activity = openCreate();
        // Provinces come from the place list; Beijing has no cities listed, so it stands for itself.
        assertEquals("北京市", ((Spinner) activity.findViewById(R.id.addressProvince)).getSelectedItem());
        // The county spinner, found by id addressCountry, also falls back to Beijing.
        assertEquals("北京市", ((Spinner) activity.findViewById(R.id.addressCountry)).getSelectedItem());

        ((EditText) activity.findViewById(R.id.address_item_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.address_item_phone)).setText("13800000003");
        ((EditText) activity.findViewById(R.id.address_item_street)).setText("长安街1号");
        activity.findViewById(R.id.address_submit).performClick();
        BackendRule.await(activity::isFinishing);

        // The last recorded request is taken, so any requests made while the screen loaded do not
        // shift the index.
        Backend.Request post = server.backend().requests().get(server.backend().requests().size() - 1);
        assertEquals("/android/sikao/addresses/add", post.path);
        Map<String, String> form = post.form();
        assertEquals("王五", form.get("name"));
        assertEquals("13800000003", form.get("phone"));
        // The province is not typed by the test; it comes from the spinner's selection.
        assertEquals("北京市", form.get("province"));
        assertEquals("长安街1号", form.get("address"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result carries the address as the server answered it, so its id is the served 9.
        Address saved = shadowOf(activity).getResultIntent().getParcelableExtra(AddressEditActivity.KEY_ADDRESS);
        assertEquals(9, saved.getId());
    }

    @Test
    public void aWrongPhoneIsNotSent() {
        AddressEditActivity activity = openCreate();
        ((EditText) activity.findViewById(R.id.address_item_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.address_item_phone)).setText("12345");
        activity.findViewById(R.id.address_submit).performClick();
        // Lets the click handler and its toast run on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.address_edit_illegal), ShadowToast.getTextOfLatestToast());
        // No recorded request shows that validation stops the submit before it reaches the
        // network.
        assertTrue(server.backend().requests().isEmpty());
        assertFalse(activity.isFinishing());
    }
}
